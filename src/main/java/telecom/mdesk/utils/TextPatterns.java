package telecom.mdesk.utils;

import java.util.regex.Pattern;

public final class TextPatterns {
	/** Web links in free text. */
	public static final Pattern URL_PATTERN = android.util.Patterns.WEB_URL;
	/** A file or folder name: no path separators or characters that file systems refuse. */
	public static final Pattern FILE_NAME_PATTERN = Pattern.compile("[^\\\\/:*?\"<>|\\x00-\\x1f]+");
}
