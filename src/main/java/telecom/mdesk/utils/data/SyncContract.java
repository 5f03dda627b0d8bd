package telecom.mdesk.utils.data;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * What the sync observer watches: the phone's contacts (with descendants), whose changes call for
 * a new backup.
 */
public final class SyncContract {
	public static final Uri CONTENT_URI = ContactsContract.AUTHORITY_URI;

	private SyncContract() {
	}
}
