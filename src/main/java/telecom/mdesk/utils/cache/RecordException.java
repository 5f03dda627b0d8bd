package telecom.mdesk.utils.cache;

/**
 * A checked failure of the cache classes.
 */
public class RecordException extends Exception {

	public RecordException(String message) {
		super(message);
	}

	public RecordException(String message, Throwable cause) {
		super(message, cause);
	}
}
