package telecom.mdesk.utils;

import android.text.TextUtils;

/** Phone numbers as the account screens show them. */
public final class TextFormatter {
	/** The number without a +86 / 86 country prefix; null when there is none. */
	public static String formatMdn(String mdn) {
		if (TextUtils.isEmpty(mdn) || TextUtils.isEmpty(mdn.trim())) {
			return null;
		}
		String number = mdn.trim();
		if (number.startsWith("+86")) {
			number = number.substring(3);
		} else if (number.startsWith("86") && number.length() == 13) {
			number = number.substring(2);
		}
		return number;
	}

	public static String formatNumber(String number) {
		return formatMdn(number);
	}
}
