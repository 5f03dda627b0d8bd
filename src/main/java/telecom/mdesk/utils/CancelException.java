package telecom.mdesk.utils;

/** The operation was cancelled (or gave up quietly). */
public class CancelException extends Exception {
	private static final long serialVersionUID = 1L;

	public CancelException() {
	}

	public CancelException(Throwable cause) {
		super(cause);
	}
}
