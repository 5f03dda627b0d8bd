package telecom.mdesk.widgetprovider.app.appmgr.listener;

/** Told how many installed apps have an upgrade. */
public interface UpdatableAppCountListener {
	void onUpdatableAppCountChanged(int count);
}
