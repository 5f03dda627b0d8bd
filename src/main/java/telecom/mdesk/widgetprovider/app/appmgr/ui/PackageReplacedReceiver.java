package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package was replaced by a new version: the app manager's lists hear of it (message 101). */
final class PackageReplacedReceiver extends BroadcastReceiver {
	final V2AppManagerActivity activity;

	PackageReplacedReceiver(V2AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendMessage(activity.handler.obtainMessage(101, intent));
	}
}
