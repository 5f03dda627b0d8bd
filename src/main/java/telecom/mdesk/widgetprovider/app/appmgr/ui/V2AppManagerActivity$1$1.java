package telecom.mdesk.widgetprovider.app.appmgr.ui;

/** Selects the tab of the page the pager moved to. */
final class V2AppManagerActivity$1$1 implements Runnable {
	final V2AppManagerActivity$1 listener;
	final int position;

	V2AppManagerActivity$1$1(V2AppManagerActivity$1 listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		listener.activity.setSelectedPage(position, false);
	}
}
