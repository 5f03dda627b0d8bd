/*
 * Checked exception declared by RecordSyncer's read, write and restore operations; its four
 * constructors mirror those of Exception.
 */
package telecom.mdesk.utils.data;

public final class DataException extends Exception {

	public DataException() {
		super();
	}

	public DataException(String message) {
		super(message);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataException(Throwable cause) {
		super(cause);
	}

}
