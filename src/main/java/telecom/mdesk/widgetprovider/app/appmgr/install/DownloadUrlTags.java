package telecom.mdesk.widgetprovider.app.appmgr.install;

/**
 * The query parameters a download URL carries for the server's statistics: where the download
 * started (tag) and from which page it was clicked.
 */
public final class DownloadUrlTags {
	private DownloadUrlTags() {
	}

	/** The first parameter of a URL that has none yet: "?tag=N". */
	public static String getTagParam(int tag) {
		return "?tag=" + tag;
	}

	public static String getClickPageParam(int page) {
		return "&clickPage=" + page;
	}
}
