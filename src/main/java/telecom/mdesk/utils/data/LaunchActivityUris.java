/*
 * Defines three URIs for the provider's launch_activities table: a plain one, one with
 * notify=false as a query parameter, and one with a /notify path segment. Implementing DataColumns
 * gives the class the BaseColumns column names.
 */
package telecom.mdesk.utils.data;

import android.net.Uri;

public final class LaunchActivityUris implements DataColumns
{

    public static final Uri CONTENT_URI = Uri.parse("content://"
                                                    + ApplicationExtInfoProvider.AUTHORITY
                                                    + "/launch_activities");
    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://"
                                                    + ApplicationExtInfoProvider.AUTHORITY
                                                    + "/launch_activities?notify=false");
    public static final Uri CONTENT_URI_NOTIFY = Uri.parse("content://"
                                                    + ApplicationExtInfoProvider.AUTHORITY
                                                    + "/launch_activities/notify");
}
