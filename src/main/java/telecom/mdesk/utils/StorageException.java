package telecom.mdesk.utils;

/** External storage is missing, full or cannot be written. */
public class StorageException extends Exception {
	private static final long serialVersionUID = 1L;

	public StorageException() {
	}

	public StorageException(String message) {
		super(message);
	}

	public StorageException(Throwable cause) {
		super(cause);
	}
}
