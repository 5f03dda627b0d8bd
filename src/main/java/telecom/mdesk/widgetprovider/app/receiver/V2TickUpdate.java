/*
 * Listens for clock broadcasts and, on every fifth one while the network is up, starts background
 * refreshes. It runs a version check on a new thread when AppListParser says one is due. It starts
 * an updatable-apps task once a day has passed since the stored last check time. register attaches
 * one shared receiver for the process, and the tick counter is static.
 */
package telecom.mdesk.widgetprovider.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import telecom.mdesk.widgetprovider.app.appmgr.task.UpdatableAppsTask;
import telecom.mdesk.widgetprovider.app.common.AppListParser;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

public class V2TickUpdate extends BroadcastReceiver {
	static final String tag = V2TickUpdate.class.getSimpleName();
	private static int count = 0;

	private static V2TickUpdate instance;

	/**
	 * The class lock makes concurrent callers create and register only one receiver; any later
	 * call does nothing, whatever context it passes.
	 */
	public static void register(Context context) {
		synchronized (V2TickUpdate.class) {
			if (instance == null) {
				instance = new V2TickUpdate();
				IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
				filter.addAction(Intent.ACTION_DATE_CHANGED);
				filter.addAction(Intent.ACTION_TIME_CHANGED);
				filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
				context.registerReceiver(instance, filter);
				Logger.verbose(tag, "register TickUpdate receiver");
			}
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// ACTION_TIME_TICK arrives once a minute, so with ticks alone the body runs about every
		// five minutes; date, time and timezone changes also advance the count.
		count++;
		if (count >= 5) {
			Logger.info(tag, "V2TickUpdate > [ count : " + count + "]");
			count = 0;
			if (NetworkUtils.isNetworkAvailable(context)) {
				if (AppListParser.isUpdateNeeded("data_version_update_time_key")) {
					Logger.info(tag,
							"V2TickUpdate > getVersionNumByTypeEnName [Needed2UpdateInterfaces ] ");
					new Thread(new VersionCheckRunnable(this, context)).start();
				}

				// check updatable apps at most once a day
				Long lastCheckTime = PrefsStore.getLong(
						"last_local_app_check_updatable_time", 0L);
				Long diff = System.currentTimeMillis() - lastCheckTime;
				Logger.debug(tag, "diff: " + diff);
				// 86400000 ms is 24 hours; with the stored default of 0, diff equals the current
				// epoch time, so the first check runs at once.
				if (diff >= 86400000L  && NetworkUtils.isNetworkAvailable(context))
					new UpdatableAppsTask(context, null)
							.execute(new Boolean[] { true });
			}
		}
	}
}
