package telecom.mdesk.utils.settings;

import android.net.Uri;

/**
 * The phone's APN table (the host's content://telephony/carriers).
 */
public final class Carriers {
	public static final Uri CONTENT_URI = Uri.parse("content://telephony/carriers");

	private Carriers() {
	}
}
