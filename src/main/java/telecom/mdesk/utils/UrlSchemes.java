package telecom.mdesk.utils;

/** Puts a found link in canonical form for the schemes accepted, as Linkify does. */
public final class UrlSchemes {
	/**
	 * A link starting with one of the schemes (in any case) gets that scheme's spelling; a link
	 * with no scheme gets the first one; a link with another scheme gives null.
	 */
	public static String normalizeLink(String url, String[] acceptedSchemes) {
		if (url == null) {
			return null;
		}
		for (String scheme : acceptedSchemes) {
			if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
				return scheme + url.substring(scheme.length());
			}
		}
		if (url.contains("://")) {
			return null;
		}
		return acceptedSchemes[0] + url;
	}
}
