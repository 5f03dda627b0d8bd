package telecom.mdesk.utils;

/** Internal storage is full. */
public class InternalStorageFullException extends StorageFullException {
	private static final long serialVersionUID = 1L;

	public InternalStorageFullException() {
	}

	public InternalStorageFullException(Throwable cause) {
		super(cause);
	}
}
