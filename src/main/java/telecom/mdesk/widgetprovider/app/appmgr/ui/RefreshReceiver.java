package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Upgrades were ignored elsewhere (ACTION_REFRESH_VIEW): the installed tab reloads them (message 8). */
final class RefreshReceiver extends BroadcastReceiver {
	final V2AppManagerActivity activity;

	RefreshReceiver(V2AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(8);
	}
}
