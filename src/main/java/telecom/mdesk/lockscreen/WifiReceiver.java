/*
 * Broadcast receiver that asks the owning service for wallpapers whenever a received broadcast
 * finds Wi-Fi connected. Any other broadcast does nothing.
 */
package telecom.mdesk.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.PhoneUtils;

final class WifiReceiver extends BroadcastReceiver {
	final LockScreenService service;

	WifiReceiver(LockScreenService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (PhoneUtils.isWifiConnected(context)) {
			Logger.info("LockScreen", "wifi已连接，开始请求...");
			service.requestWallpaper();
		}
	}
}
