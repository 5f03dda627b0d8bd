/*
 * Progress listener that is also told which data operation step is running.
 */
package telecom.mdesk.utils.http.data;

import telecom.mdesk.utils.ProgressListener;

public interface DataListener extends ProgressListener {
	void onOperation(DataOpType type);
}
