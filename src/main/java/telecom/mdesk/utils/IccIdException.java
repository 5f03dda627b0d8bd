/*
 * Checked exception whose message carries the rejected ICC id, which may be null.
 */
package telecom.mdesk.utils;

public final class IccIdException extends Exception {
	public IccIdException(String iccId) {
		super("invalid icc number:" + iccId);
	}
}
