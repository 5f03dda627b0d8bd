package telecom.mdesk.activities.goldenegg;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;

/**
 * Reports the user actions that earn golden egg rewards ("golden egg report"). Each action is
 * queued in preferences first; the queue is sent in order while the network is up, and what could
 * not be sent waits for the next connection (onNetworkChanged) or start (init).
 */
public class GoldenEggIntentService extends IntentService {
	static final String TAG = "GoldenEgg";
	static final String ACTION_REPORT = "telecom.mdesk.activities.goldenegg.ACTION_REPORT";
	static final String ACTION_FLUSH = "telecom.mdesk.activities.goldenegg.ACTION_FLUSH";
	static final String EXTRA_EVENT = "telecom.mdesk.activities.goldenegg.EXTRA_EVENT";
	static final String PREFS = "golden_egg_events";

	public GoldenEggIntentService() {
		super("GoldenEggIntentService");
	}

	public static void init(Context context) {
		flush(context);
	}

	public static void onNetworkChanged(Context context) {
		flush(context);
	}

	public static void reportAction(Context context, String action) {
		report(context, action);
	}

	public static void reportEvent(Context context, String event) {
		report(context, event);
	}

	public static void sendEvent(Context context, String event) {
		report(context, event);
	}

	public static void notifyBehavior(Context context, String behavior) {
		report(context, behavior);
	}

	static void report(Context context, String event) {
		Intent intent = new Intent(ACTION_REPORT);
		intent.setClass(context, GoldenEggIntentService.class);
		intent.putExtra(EXTRA_EVENT, event);
		start(context, intent);
	}

	static void flush(Context context) {
		start(context, new Intent(ACTION_FLUSH).setClass(context, GoldenEggIntentService.class));
	}

	static void start(Context context, Intent intent) {
		try {
			context.startService(intent);
		} catch (RuntimeException e) {
			// not allowed from the background (Android 8+): the events wait for the next start
			Logger.warn(TAG, "report service not started", e);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		if (ACTION_REPORT.equals(intent.getAction())) {
			prefs.edit().putString(System.currentTimeMillis() + "|" + System.nanoTime(),
					intent.getStringExtra(EXTRA_EVENT)).commit();
		}
		if (!PhoneUtils.isNetworkConnected(this)) {
			return;
		}
		ServerClient client = ServiceLocator.resolve(ServerClient.class);
		List<String> keys = new ArrayList<String>(prefs.getAll().keySet());
		java.util.Collections.sort(keys);
		for (String key : keys) {
			try {
				long time = Long.parseLong(key.substring(0, key.indexOf('|')));
				ServerRequests.post(client, "golden egg report", new GoldenEggEvent(prefs.getString(key, null), time));
				prefs.edit().remove(key).commit();
			} catch (Exception e) {
				Logger.warn(TAG, "golden egg report failed", e);
				return;
			}
		}
	}
}
