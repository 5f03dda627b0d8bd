package telecom.mdesk.utils.download;

/**
 * Download status checks.
 */
public final class ImageLoader2 {

	private ImageLoader2() {
	}

	/** Whether a status is a failure (4xx and 5xx, including the 49x download errors). */
	public static boolean isError(int status) {
		return status >= 400 && status < 600;
	}
}
