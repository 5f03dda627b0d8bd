package telecom.mdesk.widgetprovider.app.common;

import java.io.UnsupportedEncodingException;

/** Hides the IMSI in store requests: it goes as Base64 text, "" when there is none. */
public final class ImsiEncryptor {
	private ImsiEncryptor() {
	}

	public static String encrypt(String imsi) {
		if (imsi == null || imsi.length() == 0) {
			return "";
		}
		try {
			return Base64.encode(imsi.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
