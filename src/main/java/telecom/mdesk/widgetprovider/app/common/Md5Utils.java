/*
 * Hashes a string with MD5 and returns the digest as lowercase hex text.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

	/**
	 * 创建 MD5 字符串
	 */
	public static String md5(String str) {
		Log.d("md5", str);
		// Null or empty input throws instead of producing a hash.
		if (str == null || str.length() == 0) {
			throw new IllegalArgumentException(
					"String to encript cannot be null or zero length");
		}

		StringBuffer hexString = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so text outside ASCII hashes the same
			// only where that default matches.
			md.update(str.getBytes());
			byte[] hash = md.digest();

			// two lowercase hex digits per byte
			for (int i = 0; i < hash.length; i++) {
				// Bytes below 0x10 get a leading zero, so 0x0a becomes "0a" and the result is 32
				// characters long.
				if ((0xff & hash[i]) < 0x10) {
					hexString.append("0"
							+ Integer.toHexString((0xFF & hash[i])));
				} else {
					hexString.append(Integer.toHexString(0xFF & hash[i]));
				}
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the method returns the empty string.
			e.printStackTrace();
		}
		return hexString.toString();
	}
}
