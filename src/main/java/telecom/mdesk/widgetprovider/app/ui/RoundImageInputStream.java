package telecom.mdesk.widgetprovider.app.ui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The stream of a round image; a skip goes the whole way unless the stream ends. */
final class RoundImageInputStream extends FilterInputStream {
	RoundImageInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long step = in.skip(n - skipped);
			if (step == 0) {
				if (read() < 0) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		return skipped;
	}
}
