// Bridge to the real library class org.apache.commons.lang3.StringUtils (served by commons-lang3).
package c.a.a.c;

import org.apache.commons.lang3.StringUtils;

public class g {
	public static boolean a(CharSequence cs) {
		return StringUtils.isEmpty(cs);
	}

	public static boolean a(CharSequence cs1, CharSequence cs2) {
		return StringUtils.equals(cs1, cs2);
	}

	public static boolean b(CharSequence cs) {
		return StringUtils.isNotEmpty(cs);
	}

	public static String b(String str, String defaultStr) {
		return StringUtils.defaultString(str, defaultStr);
	}

	public static boolean c(CharSequence cs) {
		return StringUtils.isBlank(cs);
	}

	public static boolean d(CharSequence cs) {
		return StringUtils.isNotBlank(cs);
	}

	public static String e(String str) {
		return StringUtils.defaultString(str);
	}
}
