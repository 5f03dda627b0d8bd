package telecom.mdesk.utils;

import java.io.UnsupportedEncodingException;

/**
 * The reversible encoding of identifiers sent to the server (IMSI, MDN, ESN headers, tokens) and
 * of phone numbers it sends back. The original cipher is not in the code: this uses URL-safe
 * Base64 of the UTF-8 text without padding or line breaks, which the server replacement shares.
 */
public final class Crypto {
	private static final int FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP
			| android.util.Base64.NO_PADDING;

	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			return android.util.Base64.encodeToString(text.getBytes("UTF-8"), FLAGS);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/** Text that is not in this encoding is returned as it is. */
	public static String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new String(android.util.Base64.decode(text, FLAGS), "UTF-8");
		} catch (IllegalArgumentException e) {
			return text;
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
