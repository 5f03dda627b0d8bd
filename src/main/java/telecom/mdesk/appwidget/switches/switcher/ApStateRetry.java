package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;

/**
 * Posted while the hotspot is changing state; re-enters retryToggle with the count raised by one.
 */
final class ApStateRetry implements Runnable {
	final int retryCount;
	final Context context;
	final HotspotSwitch owner;

	@Override
	public final void run() {
		owner.retryToggle(context, retryCount + 1);

	}

	ApStateRetry(HotspotSwitch owner, Context context, int retryCount) {
		this.owner = owner;
		this.context = context;
		this.retryCount = retryCount;
	}
}
