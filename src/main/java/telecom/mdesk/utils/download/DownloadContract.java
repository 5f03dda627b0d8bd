package telecom.mdesk.utils.download;

import android.net.Uri;

/**
 * The download records of DownloadProvider.
 */
public final class DownloadContract {
	public static final Uri CONTENT_URI = Uri.parse("content://" + DownloadProvider.AUTHORITY + "/downloads");

	private DownloadContract() {
	}
}
