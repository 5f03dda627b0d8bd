/*
 * A checked exception for image data that cannot be decoded into a bitmap, carrying an optional
 * message or cause.
 */
package telecom.mdesk.utils.cache;

@SuppressWarnings("serial")
public final class DecodeException extends Exception {
	public DecodeException() {}

	public DecodeException(String message) {
		super(message);
	}

	public DecodeException(Throwable cause) {
		super(cause);
	}
}
