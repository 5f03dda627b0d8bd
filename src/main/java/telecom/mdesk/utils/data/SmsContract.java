package telecom.mdesk.utils.data;

import android.net.Uri;

/**
 * The phone's SMS table (the host's content://sms).
 */
public final class SmsContract {
	public static final Uri CONTENT_URI = Uri.parse("content://sms");

	private SmsContract() {
	}
}
