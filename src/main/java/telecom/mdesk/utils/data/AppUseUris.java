package telecom.mdesk.utils.data;

import android.net.Uri;

/**
 * The app_use table of ApplicationExtInfoProvider: CONTENT_URI notifies observers on change,
 * CONTENT_URI_NO_NOTIFY does not; RAW_QUERY_URI runs the SQL passed as selection.
 */
public final class AppUseUris implements DataColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://" + ApplicationExtInfoProvider.AUTHORITY + "/app_use");
	public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://" + ApplicationExtInfoProvider.AUTHORITY
			+ "/app_use?notify=false");
	public static final Uri RAW_QUERY_URI = Uri.parse("content://" + ApplicationExtInfoProvider.AUTHORITY + "/raw_query");

	private AppUseUris() {
	}
}
