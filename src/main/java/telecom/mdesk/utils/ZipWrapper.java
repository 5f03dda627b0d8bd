package telecom.mdesk.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * The current entry of a zip stream, handed to readers that close what they read: closing it
 * ends the entry, not the zip stream.
 */
public final class ZipWrapper extends FilterInputStream {
	private final ZipInputStream zip;

	public ZipWrapper(ZipInputStream zip) {
		super(zip);
		this.zip = zip;
	}

	@Override
	public void close() throws IOException {
		zip.closeEntry();
	}
}
