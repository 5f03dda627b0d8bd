package telecom.mdesk.widgetprovider.app.common;

/**
 * Encodes bytes to Base64 into output (sized by the caller from the flags): padded, no line
 * breaks.
 */
final class Base64Encoder {
	final boolean doPadding = true;
	final boolean doNewline = false;
	final boolean doCr = false;
	byte[] output;
	int outputLength;

	void encode(byte[] input, int length) {
		byte[] encoded = java.util.Base64.getEncoder().encode(java.util.Arrays.copyOf(input, length));
		System.arraycopy(encoded, 0, output, 0, encoded.length);
		outputLength = encoded.length;
	}
}
