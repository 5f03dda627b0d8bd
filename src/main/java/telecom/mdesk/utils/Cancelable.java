package telecom.mdesk.utils;

/**
 * Defines the contract for objects that could be canceled.
 */
public interface Cancelable {
	/**
	 * TaskProgress.cancel calls this in place of AsyncTask.cancel.
	 */
	void cancel();
}
