package telecom.mdesk.utils.download;

/**
 * Download helpers: the etag sent to resume a download is the one the server gave (its source).
 */
public final class DownloadService {

	private DownloadService() {
	}

	public static String computeEtag(String etagSource) {
		return etagSource;
	}
}
