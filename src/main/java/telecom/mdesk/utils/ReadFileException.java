package telecom.mdesk.utils;

/** Reading the source failed while copying. */
public class ReadFileException extends java.io.IOException {
	private static final long serialVersionUID = 1L;

	public ReadFileException() {
	}

	public ReadFileException(Throwable cause) {
		super(cause);
	}
}
