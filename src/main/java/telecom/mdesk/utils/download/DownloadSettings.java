package telecom.mdesk.utils.download;

import android.content.Context;

import java.io.File;

/**
 * Settings of the download runner: where a download without a target path goes, the buffer size
 * and how often progress is reported.
 */
public class DownloadSettings {
	public static DownloadSettings sInstance;

	private final Context context;
	public int bufferSize = 8192;
	public long progressIntervalMillis = 200;
	public int timeoutMillis = 60000;

	public DownloadSettings(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The app's download folder on external storage, or null when there is none. */
	public File getDownloadDir() {
		File base = context.getExternalFilesDir(null);
		return base == null ? null : new File(base, "download");
	}
}
