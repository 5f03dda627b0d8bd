/*
 * Callback that receives a TaskProgress each time that task publishes.
 */
package telecom.mdesk.utils;

public interface ProgressListener2 {

	void onProgress(TaskProgress progress);

}
