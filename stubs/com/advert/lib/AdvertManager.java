// Stand-in for the in-house advert SDK (com.advert.lib.AdvertManager), written from its callers: no
// adverts; the logs the app hands over are kept (savedLogs) and logged.
package com.advert.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdvertManager {
	public static final List<AdvertLog> savedLogs = Collections.synchronizedList(new ArrayList<AdvertLog>());

	public static AdvertConfig getConfig(Context context, String position) {
		return new AdvertConfig();
	}

	public static void openAdvert(Context context, Advert advert) {
		Log.d("AdvertSdk", "open advert " + advert.id);
	}

	public static void saveLogs(Context context, ArrayList<AdvertLog> logs) {
		savedLogs.addAll(logs);
		Log.d("AdvertSdk", "kept " + logs.size() + " advert logs");
	}
}
