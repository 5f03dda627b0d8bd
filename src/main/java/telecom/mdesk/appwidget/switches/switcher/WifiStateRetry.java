package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;

/**
 * Posted to the main thread handler; calls retryToggle again with the count raised by one.
 */
final class WifiStateRetry implements Runnable {
	final int retryCount;
	final Context context;
	final HotspotSwitch owner;

	@Override
	public final void run() {
		owner.retryToggle(context, retryCount + 1);
	}

	WifiStateRetry(HotspotSwitch owner, Context context, int retryCount) {
		this.owner = owner;
		this.context = context;
		this.retryCount = retryCount;
	}
}
