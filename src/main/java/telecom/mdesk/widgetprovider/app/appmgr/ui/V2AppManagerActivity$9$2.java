package telecom.mdesk.widgetprovider.app.appmgr.ui;

import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;

/** Marks the chosen upgrades ignored, off the main thread, then posts the refresh. */
final class V2AppManagerActivity$9$2 extends Thread {
	final V2AppManagerActivity$9 listener;
	final Runnable done;

	V2AppManagerActivity$9$2(V2AppManagerActivity$9 listener, Runnable done) {
		this.listener = listener;
		this.done = done;
	}

	@Override
	public void run() {
		UpdatableAppManager.ignoreUpdates(listener.list, listener.context);
		listener.activity.handler.post(done);
	}
}
