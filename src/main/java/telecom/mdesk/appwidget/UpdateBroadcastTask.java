/*
 * Calls a receiver in this app directly: its class is loaded by name and created with the
 * no-argument constructor, and onReceive gets the registry's context. The registry posts this to
 * the main thread, and errors are only logged.
 */
package telecom.mdesk.appwidget;

import android.content.BroadcastReceiver;
import android.content.Intent;

import telecom.mdesk.utils.Logger;

final class UpdateBroadcastTask implements Runnable {
	final AppWidgetRegistry registry;
	final String className;
	final Intent intent;
	final ProviderRecord record;

	UpdateBroadcastTask(AppWidgetRegistry registry, String className,
			Intent intent, ProviderRecord record) {
		this.registry = registry;
		this.className = className;
		this.intent = intent;
		this.record = record;
	}
	@Override
	public final void run() {
		try {
			BroadcastReceiver receiver = null;
			receiver = (BroadcastReceiver) Class.forName(className)
					.newInstance();
			receiver.onReceive(registry.context, intent);
		} catch (Exception e) {
			Logger.debug("MdeskAppWidgetService","send enable failed to " + record.info.provider, e);
		}
	}
}
