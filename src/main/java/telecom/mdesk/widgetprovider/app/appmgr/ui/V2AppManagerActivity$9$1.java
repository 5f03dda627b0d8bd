package telecom.mdesk.widgetprovider.app.appmgr.ui;

/** After the upgrades were ignored: the installed tab reloads the ones left (message 8). */
final class V2AppManagerActivity$9$1 implements Runnable {
	final V2AppManagerActivity$9 listener;

	V2AppManagerActivity$9$1(V2AppManagerActivity$9 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.handler.sendEmptyMessage(8);
	}
}
