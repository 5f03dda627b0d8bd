/*
 * Callback for objects told that some work has finished.
 */
package telecom.mdesk.utils;

public interface Finishable {

	void onFinished();

}
