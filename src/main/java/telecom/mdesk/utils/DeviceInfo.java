package telecom.mdesk.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Facts about the phone sent with advert reports. */
public final class DeviceInfo {
	/** The SIM's operator code (MCC+MNC), "" when unknown. */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		return operator == null ? "" : operator;
	}

	/** "3G", "WIFI" or "". */
	public static String getNetType(Context context) {
		return PhoneUtils.getNetworkTypeName(context);
	}

	/** The first IPv4 address that is not loopback, "" when there is none. */
	public static String getIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.debug("DeviceInfo", "no ip", e);
		}
		return "";
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** The last known {latitude, longitude}, {0, 0} when none is known or allowed. */
	public static double[] getLocation(Context context) {
		double[] result = new double[2];
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
			if (location != null) {
				result[0] = location.getLatitude();
				result[1] = location.getLongitude();
			}
		} catch (Exception e) {
			Logger.debug("DeviceInfo", "no location", e);
		}
		return result;
	}
}
