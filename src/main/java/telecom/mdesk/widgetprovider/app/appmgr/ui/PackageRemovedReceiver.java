package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package was uninstalled: the app manager's lists hear of it (message 102). */
final class PackageRemovedReceiver extends BroadcastReceiver {
	final V2AppManagerActivity activity;

	PackageRemovedReceiver(V2AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendMessage(activity.handler.obtainMessage(102, intent));
	}
}
