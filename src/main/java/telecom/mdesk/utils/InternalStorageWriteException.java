package telecom.mdesk.utils;

/** Writing to internal storage failed. */
public class InternalStorageWriteException extends StorageException {
	private static final long serialVersionUID = 1L;

	public InternalStorageWriteException() {
	}

	public InternalStorageWriteException(Throwable cause) {
		super(cause);
	}
}
