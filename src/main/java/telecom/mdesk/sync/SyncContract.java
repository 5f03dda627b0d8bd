package telecom.mdesk.sync;

import android.net.Uri;

/**
 * Where the sync state is published: SyncObserver watches this URI, and a change of it asks for a
 * new count of the cloud's new items.
 */
public final class SyncContract {
	public static final String AUTHORITY = "telecom.mdesk.cloud.sync";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/state");

	private SyncContract() {
	}
}
