// Stand-in for lib.common's StringUtils (a helper library with no served artifact), written from its
// caller appwidget/search/AppSearchActivity: only isEmpty.
package lib.common.text.util;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
