package host;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.TreeSet;

/**
 * Stand-in for the host's MMS-SMS provider (authority "mms-sms"), for content://mms-sms/threadID,
 * which Telephony.Threads.getOrCreateThreadId asks: the thread of the addresses given as
 * "recipient" parameters, one thread per set of addresses, created on first use. Shares its
 * database with HostSmsProvider, so one address has the thread that provider files its messages in.
 */
public class HostMmsSmsProvider extends HostSmsProvider {

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"threadID".equals(uri.getPath().substring(1))) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		MatrixCursor thread = new MatrixCursor(new String[] { "_id" });
		thread.addRow(new Object[] { threadId(TextUtils.join(" ", new TreeSet<String>(uri.getQueryParameters("recipient")))) });
		return thread;
	}
}
