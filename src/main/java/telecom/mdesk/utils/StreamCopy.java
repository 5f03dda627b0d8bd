package telecom.mdesk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** Copies length bytes into a file opened at its write position, reporting (bytes, length). */
public final class StreamCopy {
	public static long copy(InputStream in, RandomAccessFile out, long length, ProgressListener listener)
			throws IOException {
		return StreamUtils.copyCounted(in, out, null, length, 0, length, listener);
	}
}
