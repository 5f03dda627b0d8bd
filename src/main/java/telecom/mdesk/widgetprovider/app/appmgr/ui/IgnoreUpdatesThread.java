package telecom.mdesk.widgetprovider.app.appmgr.ui;

import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;

/** Marks the chosen upgrades ignored, off the main thread, then posts the refresh. */
final class IgnoreUpdatesThread extends Thread {
	final IgnoreUpdateConfirmListener listener;
	final Runnable done;

	IgnoreUpdatesThread(IgnoreUpdateConfirmListener listener, Runnable done) {
		this.listener = listener;
		this.done = done;
	}

	@Override
	public void run() {
		UpdatableAppManager.ignoreUpdates(listener.list, listener.context);
		listener.activity.handler.post(done);
	}
}
