package telecom.mdesk.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copies that report progress (bytes so far, total) about every 10 KB and at the end. */
public final class StreamUtils {
	private static final int BUFFER_SIZE = 8192;
	private static final int REPORT_INTERVAL = 10 * 1024;

	/** Copies the whole stream; length is the total that progress is reported against. */
	public static void copy(InputStream in, OutputStream out, long length, ProgressListener listener)
			throws IOException {
		copyCounted(in, out, Long.MAX_VALUE, 0, length, listener);
	}

	/** Appends contentLength bytes to a file that already holds totalLength - contentLength. */
	public static void copy(InputStream in, FileOutputStream out, long contentLength, ProgressListener listener,
			long totalLength) throws IOException {
		copyCounted(in, out, contentLength, Math.max(0, totalLength - contentLength), totalLength, listener);
	}

	/**
	 * Copies a download into a file that already holds existingLength bytes. A failed read is tried
	 * again maxRetryCount times, retryInterval ms apart, then gives ReadFileException; checker is
	 * asked before each write and may give StorageFullException; a failed write gives
	 * CancelException.
	 */
	public static void copy(InputStream in, FileOutputStream out, SpaceChecker checker, long totalLength,
			ProgressListener listener, int maxRetryCount, int retryInterval, long existingLength)
			throws ReadFileException, StorageFullException, CancelException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long count = existingLength;
		long lastReport = count;
		int failures = 0;
		while (true) {
			int n;
			try {
				n = in.read(buffer);
			} catch (IOException e) {
				if (failures++ >= maxRetryCount) {
					throw new ReadFileException(e);
				}
				sleep(retryInterval);
				continue;
			}
			if (n < 0) {
				break;
			}
			if (checker != null) {
				checker.checkSpace(n);
			}
			try {
				out.write(buffer, 0, n);
			} catch (IOException e) {
				throw new CancelException(e);
			}
			count += n;
			if (listener != null && count - lastReport >= REPORT_INTERVAL) {
				lastReport = count;
				listener.onProgress((int) count, Integer.valueOf((int) totalLength));
			}
		}
		if (listener != null) {
			listener.onProgress((int) count, Integer.valueOf((int) totalLength));
		}
	}

	/** Copies at most limit bytes; progress counts from offset. */
	static long copyCounted(InputStream in, java.io.DataOutput dataOut, OutputStream out, long limit, long offset,
			long totalLength, ProgressListener listener) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long copied = 0;
		long lastReport = 0;
		while (copied < limit) {
			int n = in.read(buffer, 0, (int) Math.min(buffer.length, limit - copied));
			if (n < 0) {
				break;
			}
			if (out != null) {
				out.write(buffer, 0, n);
			} else {
				dataOut.write(buffer, 0, n);
			}
			copied += n;
			if (listener != null && copied - lastReport >= REPORT_INTERVAL) {
				lastReport = copied;
				listener.onProgress((int) (offset + copied), Integer.valueOf((int) totalLength));
			}
		}
		if (listener != null) {
			listener.onProgress((int) (offset + copied), Integer.valueOf((int) totalLength));
		}
		return copied;
	}

	private static void copyCounted(InputStream in, OutputStream out, long limit, long offset, long totalLength,
			ProgressListener listener) throws IOException {
		copyCounted(in, null, out, limit, offset, totalLength, listener);
	}

	private static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
