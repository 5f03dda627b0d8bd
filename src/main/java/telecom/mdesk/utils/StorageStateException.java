package telecom.mdesk.utils;

/** External storage is not mounted. */
public class StorageStateException extends Exception {
	private static final long serialVersionUID = 1L;

	public StorageStateException() {
	}

	public StorageStateException(Throwable cause) {
		super(cause);
	}
}
