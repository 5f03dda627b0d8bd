// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService), written from its
// callers: the app's analytics sink. Events, page visits and settings go to logcat (tag "StatService").
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	public static void setAppKey(String appKey) {
		Log.d(TAG, "app key " + appKey);
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
		Log.d(TAG, "channel " + channel);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}
}
