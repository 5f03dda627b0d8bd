package telecom.mdesk.widgetprovider.app.appmgr.ui;

/** Selects the tab of the page the pager moved to. */
final class PageTabSelector implements Runnable {
	final AppManagerPageChangeListener listener;
	final int position;

	PageTabSelector(AppManagerPageChangeListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		listener.activity.setSelectedPage(position, false);
	}
}
