package telecom.mdesk.utils;

/** The storage folder cannot be reached. */
public class StorageAccessException extends Exception {
	private static final long serialVersionUID = 1L;

	public StorageAccessException() {
	}

	public StorageAccessException(Throwable cause) {
		super(cause);
	}
}
