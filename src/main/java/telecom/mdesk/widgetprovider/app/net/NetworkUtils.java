package telecom.mdesk.widgetprovider.app.net;

import android.content.Context;

import telecom.mdesk.utils.PhoneUtils;

/** The store's network checks, answered by utils.PhoneUtils. */
public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		return PhoneUtils.isNetworkConnected(context);
	}

	public static boolean hasNetworkConnection(Context context) {
		return PhoneUtils.isNetworkConnected(context);
	}

	public static boolean isWifiConnected(Context context) {
		return PhoneUtils.isWifiConnected(context);
	}

	public static boolean isWifi(Context context) {
		return PhoneUtils.isWifiConnected(context);
	}

	public static boolean isWifiAvailable(Context context) {
		return PhoneUtils.isWifiConnected(context);
	}
}
