package telecom.mdesk.widgetprovider.app.appmgr.ui;

/** After the upgrades were ignored: the installed tab reloads the ones left (message 8). */
final class IgnoredUpdatesRefresh implements Runnable {
	final IgnoreUpdateConfirmListener listener;

	IgnoredUpdatesRefresh(IgnoreUpdateConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.handler.sendEmptyMessage(8);
	}
}
