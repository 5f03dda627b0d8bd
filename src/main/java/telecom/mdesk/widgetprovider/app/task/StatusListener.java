package telecom.mdesk.widgetprovider.app.task;

/** Told how a local image lookup ended: 1 found, 2 not found, 3 no image folder. */
public interface StatusListener {
	void onStatus(int status);
}
