/*
 * Wraps a stream so the single-byte read() reports progress to an optional listener every 10 KiB
 * read. It also reports once at end of stream. Bulk reads go through InputStream's default
 * read(byte[], int, int), which calls read() byte by byte, so they are counted too.
 */
package telecom.mdesk.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对源{@link InputStream}的封装; 在调用{@link #read()}时, 每读取一定数量的字节数就对{@link ProgressListener}的回调
 * {@link ProgressListener#onProgress(int, Integer)}
 */
public final class ProgressInputStream extends InputStream
{
	private int readCount;

	private final int reportInterval;

	private final InputStream source;

	private final ProgressListener listener;

	private final long totalLength;

	/**
	 * @param source
	 *            需要封装的源{@link InputStream}
	 * @param progressListener
	 *            进度回调, 可为空
	 * @param totalLength
	 *            总字节数
	 */
	public ProgressInputStream(InputStream source,
			ProgressListener progressListener, long totalLength)
	{
		// Starting at -1 makes the first byte give count 0, a multiple of the interval, so
		// progress is reported at once. Later reports come at counts 10240, 20480 and so on.
		readCount = -1;
		this.source = source;
		this.reportInterval = 1024 * 10;
		this.totalLength = totalLength;
		this.listener = progressListener;
	}

	@Override
	public int available() throws IOException
	{
		return source.available();
	}

	@Override
	public void close() throws IOException
	{
		source.close();
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}

	@Override
	public int read() throws IOException
	{
		int b = source.read();
		// End of stream skips the interval test, so a final report is always made when the end is
		// reached.
		if (b != -1)
		{
			readCount++;
			if (readCount % reportInterval != 0)
			{
				return b;
			}
		}
		if (listener != null)
		{
			// The total length is cast to int, so lengths above Integer.MAX_VALUE do not reach the
			// listener intact.
			listener.onProgress(readCount, (int) totalLength);
		}
		return b;
	}

	@Override
	public synchronized void reset() throws IOException
	{
		source.reset();
	}

	@Override
	public long skip(long byteCount)
	{
		// Skipping is refused, since skipped bytes would never be counted.
		throw new UnsupportedOperationException();
	}
}
