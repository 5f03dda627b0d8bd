package telecom.mdesk.utils;

/** A file cannot be opened or created. */
public class FileAccessException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileAccessException() {
	}

	public FileAccessException(Throwable cause) {
		super(cause);
	}
}
