package telecom.mdesk.utils;

import java.io.Closeable;

/** Closing streams, cursors and files without throwing. */
public final class IoUtils {
	public static void close(Closeable closeable) {
		closeQuietly(closeable);
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}
}
