package telecom.mdesk.utils;

/** Writing to the SD card failed. */
public class SdcardWriteException extends StorageException {
	private static final long serialVersionUID = 1L;

	public SdcardWriteException() {
	}

	public SdcardWriteException(Throwable cause) {
		super(cause);
	}
}
