package telecom.mdesk.utils;

import android.graphics.Bitmap;

/** What an image load gives back for a key: the bitmap, or the error that stopped it. */
public class TaskResult {
	public final String key;
	public final Bitmap bitmap;
	public final Throwable error;

	public TaskResult(String key, Bitmap bitmap) {
		this(key, bitmap, null);
	}

	public TaskResult(String key, Bitmap bitmap, Throwable error) {
		this.key = key;
		this.bitmap = bitmap;
		this.error = error;
	}
}
