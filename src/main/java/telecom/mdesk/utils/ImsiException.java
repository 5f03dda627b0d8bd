/*
 * Checked exception whose message carries the rejected IMSI, which may be null.
 */
package telecom.mdesk.utils;

public final class ImsiException extends Exception {
	public ImsiException(String imsi) {
		super("invalid imsi:" + imsi);
	}
}
