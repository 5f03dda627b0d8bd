/*
 * Adapts a read-only RandomAccessFile to InputStream. Reads go straight to the file, and mark and
 * reset work by saving and seeking to a file pointer.
 */
package telecom.mdesk.lockscreen;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

final class RandomAccessFileStream extends InputStream {
	RandomAccessFile file;
	long markPosition;

	public RandomAccessFileStream(String name) throws FileNotFoundException {
		file = new RandomAccessFile(name, "r");
	}

	@Override
	public final void close() throws IOException {
		file.close();
	}
	
	/**
	 * The read limit is ignored, so reset can seek back any distance. If reading the pointer
	 * fails, the earlier mark is kept.
	 */
	@Override
	public final void mark(int readlimit) {
		try {
			markPosition = file.getFilePointer();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final boolean markSupported() {
		return true;
	}

	@Override
	public final int read() throws IOException {
		return file.read();
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		return file.read(buffer);
	}

	@Override
	public final int read(byte[] buffer, int offset, int count)
			throws IOException {
		return file.read(buffer, offset, count);
	}

	@Override
	public final synchronized void reset() throws IOException {
		// Without a prior mark, markPosition is 0, so reset returns to the start of the file.
		file.seek(markPosition);
	}

}
