package telecom.mdesk.utils;

/** Not enough free space for what is being written. */
public class StorageFullException extends StorageException {
	private static final long serialVersionUID = 1L;

	public StorageFullException() {
	}

	public StorageFullException(Throwable cause) {
		super(cause);
	}
}
