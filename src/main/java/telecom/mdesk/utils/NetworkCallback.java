package telecom.mdesk.utils;

/** Told by NetworkObserver when a connectivity change leaves the phone connected. */
public interface NetworkCallback {
	void onNetworkConnected();
}
