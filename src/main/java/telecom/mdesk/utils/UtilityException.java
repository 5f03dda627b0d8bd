package telecom.mdesk.utils;

/**
 * Checked exception with an optional message and no state of its own.
 */
public final class UtilityException extends Exception {
	public UtilityException() {
		super();
	}

	public UtilityException(String message) {
		super(message);
	}
}
