package telecom.mdesk.utils;

/** The encoding half of Base64, handing the work to android.util.Base64 (same flag values). */
final class Base64Encoder extends Base64Coder {
	final int flags;
	final boolean doPadding;
	final boolean doLineBreaks;
	final boolean crlf;

	Base64Encoder(int flags) {
		this.flags = flags;
		doPadding = (flags & android.util.Base64.NO_PADDING) == 0;
		doLineBreaks = (flags & android.util.Base64.NO_WRAP) == 0;
		crlf = (flags & android.util.Base64.CRLF) != 0;
	}

	/** Encodes input[0, len) into output, which the caller sized. */
	boolean process(byte[] input, int len) {
		byte[] encoded = android.util.Base64.encode(input, 0, len, flags);
		if (output == null || output.length < encoded.length) {
			output = encoded;
		} else {
			System.arraycopy(encoded, 0, output, 0, encoded.length);
		}
		outputLength = encoded.length;
		return true;
	}
}
