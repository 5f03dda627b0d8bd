package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package was installed: the app manager's lists hear of it (message 101). */
final class PackageAddedReceiver extends BroadcastReceiver {
	final V2AppManagerActivity activity;

	PackageAddedReceiver(V2AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendMessage(activity.handler.obtainMessage(101, intent));
	}
}
