// Stand-in for the in-house advert SDK (com.advert.lib.AdvertListTask), written from its callers.
// There is no advert server here: every position loads no adverts.
package com.advert.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class AdvertListTask {
	private final AdvertListener listener;

	public AdvertListTask(Context context, AdvertListener listener) {
		this.listener = listener;
	}

	public void execute(String position, String extra) {
		Log.d("AdvertSdk", "adverts of " + position + ": none");
		listener.onAdvertLoaded(new ArrayList<Advert>());
	}
}
