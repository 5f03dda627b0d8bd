package telecom.mdesk.sync;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;

import telecom.mdesk.utils.Logger;

/**
 * Counts unread messages (SMS and MMS) and missed calls that are still new, and broadcasts the
 * counts (ACTION_UNREAD_CHANGED with EXTRA_UNREAD_SMS and EXTRA_MISSED_CALLS).
 */
public final class UnreadCountTask extends AsyncTask<Void, Void, int[]> {
	public static final Uri mmsSmsUri = Uri.parse("content://mms-sms/");
	public static final Uri callLogUri = CallLog.Calls.CONTENT_URI;
	static final Uri smsInboxUri = Uri.parse("content://sms/inbox");
	static final Uri mmsInboxUri = Uri.parse("content://mms/inbox");

	public static final String ACTION_UNREAD_CHANGED = "telecom.mdesk.sync.ACTION_UNREAD_CHANGED";
	public static final String EXTRA_UNREAD_SMS = "telecom.mdesk.sync.EXTRA_UNREAD_SMS";
	public static final String EXTRA_MISSED_CALLS = "telecom.mdesk.sync.EXTRA_MISSED_CALLS";

	final Context context;

	public UnreadCountTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected int[] doInBackground(Void... params) {
		int messages = count(smsInboxUri, "read = ?", new String[] { "0" })
				+ count(mmsInboxUri, "read = ?", new String[] { "0" });
		int calls = count(callLogUri, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
		return new int[] { messages, calls };
	}

	/**
	 * 0 when the provider is absent or the query fails.
	 */
	int count(Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_id" }, selection, args, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			Logger.debug("UnreadCountTask", "count failed: " + uri, e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onPostExecute(int[] counts) {
		Intent intent = new Intent(ACTION_UNREAD_CHANGED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_UNREAD_SMS, counts[0]);
		intent.putExtra(EXTRA_MISSED_CALLS, counts[1]);
		context.sendBroadcast(intent);
	}
}
