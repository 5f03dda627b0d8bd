package telecom.mdesk.utils;

/** The decoding half of Base64, handing the work to android.util.Base64 (same flag values). */
final class Base64Decoder extends Base64Coder {
	final int flags;

	Base64Decoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	/** Decodes input[0, len) into output; false when the input is not Base64. */
	boolean process(byte[] input, int len) {
		byte[] decoded;
		try {
			decoded = android.util.Base64.decode(input, 0, len, flags);
		} catch (IllegalArgumentException e) {
			return false;
		}
		if (output.length < decoded.length) {
			output = new byte[decoded.length];
		}
		System.arraycopy(decoded, 0, output, 0, decoded.length);
		outputLength = decoded.length;
		return true;
	}
}
