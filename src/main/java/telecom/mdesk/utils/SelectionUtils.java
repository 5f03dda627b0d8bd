package telecom.mdesk.utils;

/** SQL selections with one ? per argument. */
public final class SelectionUtils {
	/** column IN (?,?,...) with count placeholders. */
	public static String buildSelection(String column, int count) {
		return DbUtils.buildPlaceholderIn(column, count);
	}
}
