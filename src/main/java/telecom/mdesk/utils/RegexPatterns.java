package telecom.mdesk.utils;

import java.util.regex.Pattern;

public final class RegexPatterns {
	/** A mainland mobile number, 11 digits starting with 1, with an optional +86 or 86 before it. */
	public static final Pattern PHONE_NUMBER = Pattern.compile("^(\\+?86)?1\\d{10}$");
}
