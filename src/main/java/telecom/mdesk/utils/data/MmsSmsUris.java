/*
 * Holds fixed content URIs of the mms-sms provider. OBSOLETE_URI is the conversations URI with an
 * obsolete segment appended.
 */
package telecom.mdesk.utils.data;

import android.net.Uri;

public final class MmsSmsUris implements MmsSmsColumns {
    public static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");
    public static final Uri OBSOLETE_URI = Uri.withAppendedPath(CONVERSATIONS_URI, "obsolete");
    public static final Uri THREAD_ID_URI = Uri.parse("content://mms-sms/threadID");
}
