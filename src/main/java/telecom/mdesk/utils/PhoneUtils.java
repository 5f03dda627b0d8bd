/*
 * Static helpers that read phone and network state from Android system services: connectivity and
 * Wi-Fi status, whether data is switched on, SIM identifiers with format checks, the network
 * operator code, and a short network type label. enableNetwork switches Wi-Fi on and tries to
 * switch mobile data on. getImsi and getIccId throw checked exceptions for values they reject,
 * whereas the other helpers return false, an empty string or a default.
 */
package telecom.mdesk.utils;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashSet;

import telecom.mdesk.utils.settings.ChinaTelecomApn;

public final class PhoneUtils {

	/**
	 * Returns true only when the active network reports state CONNECTED. A missing connectivity
	 * service, no active network or a null state all give false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.getState() != null ? networkInfo.getState() == NetworkInfo.State.CONNECTED
				: false;
	}

	/**
	 * Matches by prefix, so a full IMSI and a five-character operator code both pass when they
	 * start with one of the four operator constants. Null or empty input gives false.
	 */
	public static boolean isKnownOperatorPrefix(String imsiOrOpcode) {
		return !TextUtils.isEmpty(imsiOrOpcode)
				&& (imsiOrOpcode.startsWith(ChinaTelecomApn.OPERATOR_46003)
						|| imsiOrOpcode.startsWith(ChinaTelecomApn.OPERATOR_46005)
						|| imsiOrOpcode.startsWith(ChinaTelecomApn.OPERATOR_46011) || imsiOrOpcode
							.startsWith(ChinaTelecomApn.OPERATOR_46012));
	}

	/**
	 * Checks the Wi-Fi network entry specifically, whether or not it is the active network. No
	 * Wi-Fi entry gives false.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean connected = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取WIFI网络的连接情况
		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo == null) {
			connected = false;
		} else {
			// 判断当前网络是否已经连接
			connected = networkInfo.isConnected();
		}
		return connected;
	}

	/**
	 * Checks whether the data connection of the active network is switched on.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isDataConnected(Context context) {
		// With no active network the result is false. For mobile, the older API level accepts the
		// connected, connecting and suspended data states, while newer levels read the mobile-data
		// setting. For Wi-Fi, a radio that is enabled or enabling counts as on, and any other type
		// uses isAvailable.
		boolean isOn = false;
		boolean isMobile = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int type = networkInfo.getType();
			isMobile = (type == ConnectivityManager.TYPE_MOBILE);
			isOn = false;
			if (isMobile) {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					int telephonyState = telephonyManager.getDataState();
					isOn = telephonyState == TelephonyManager.DATA_CONNECTED
							|| telephonyState == TelephonyManager.DATA_CONNECTING
							|| telephonyState == TelephonyManager.DATA_SUSPENDED;
				} else {
					ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					isOn = connectivityManager.getMobileDataEnabled();
				}
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				int wifiState = wm.getWifiState();
				isOn = wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING;
			} else {
				isOn = networkInfo.isAvailable();
			}
		}
		return isOn;
	}

	/**
	 * Full IMSIs that getImsi rejects even when well formed. The static block at the end of the
	 * class fills the set when the class loads.
	 */
	private static final HashSet<String> testImsis;

	public static String getImsi(Context context) throws ImsiException {
		String imsi = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();

		// With no SIM the subscriber id is not read, so imsi stays null and the check below
		// throws.
		if (simState != TelephonyManager.SIM_STATE_ABSENT) {
			imsi = tm.getSubscriberId();
		}
		// Rejects null, anything shorter than 15 characters, and the listed test values. Longer
		// strings pass.
		if (imsi == null || imsi.length() < 15 || testImsis.contains(imsi)) {
			throw new ImsiException(imsi);
		}

		return imsi;
	}

	public static String getIccId(Context context) throws IccIdException {
		String iccId = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		iccId = tm.getSimSerialNumber();
		// Exactly 20 characters are required, so a 19-character serial also throws.
		if (iccId == null || iccId.length() != 20) {
			throw new IccIdException(iccId);
		}

		return iccId;
	}

	public static String getDeviceId2(Context context) {
		String result = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 取出IMEI
		result = tm.getDeviceId();
		return result;
	}

	public static String getOperatorCode(Context context) {
		String operator;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		operator = tm.getNetworkOperator();
		// Values under 5 characters, or ones matched by StringUtils.isBlank, are replaced by the fixed
		// default code.
		if (StringUtils.isBlank(operator) || (operator == null ? 0 : operator.length()) < 5) {
			// For example "4600" has four characters and is replaced, while "46011" is kept.
			operator = "46003";
		}
		return operator;
	}

	/**
	 * Returns "3G" for any mobile connection and "WIFI" for Wi-Fi. Other types, or no active
	 * network, give an empty string.
	 */
	public static String getNetworkTypeName(Context context) {
		String result = "";
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int type = networkInfo.getType();
			switch (type) {
			case ConnectivityManager.TYPE_MOBILE:
				result = "3G";
				break;
			case ConnectivityManager.TYPE_WIFI:
				result = "WIFI";
				break;
			}
		}
		return result;
	}

	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	public static void enableNetwork(Context context) {
		// Switches Wi-Fi on, then switches mobile data on unless the mobile network is roaming.
		// Anything thrown inside, such as a missing permission or method, is logged at debug level
		// and not rethrown.
		try {
			// wifi
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wm.setWifiEnabled(true);

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// A missing mobile network entry is treated as not roaming.
			if (null == networkInfo || !networkInfo.isRoaming()) {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// On the older API level, reflection reaches the non-public getITelephony and
					// enableDataConnectivity methods. setAccessible lets them be invoked.
					Class c = Class.forName(tm.getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");

					m.setAccessible(true);

					Object mService = m.invoke(tm);

					c = Class.forName(mService.getClass().getName());
					m = c.getDeclaredMethod("enableDataConnectivity");
					m.setAccessible(true);
					m.invoke(mService);
				} else {
					((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
				}
			}
		} catch (Throwable e) {
			Logger.debug("PhoneStateUtils", "", e);
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isScreenOn2(Context context) {
		// Uses the deprecated PowerManager.isScreenOn, which reports whether the screen is on
		// right now.
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		return isScreenOn;
	}

	static {
		testImsis = new HashSet<String>();
		testImsis.add("460991234567890");
	}
}
