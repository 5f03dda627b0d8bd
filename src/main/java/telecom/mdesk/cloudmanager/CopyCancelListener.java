package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.mutable.MutableBoolean;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Cancelling the copy dialog marks the copy cancelled, so no further entry is copied, and stops
 * the task.
 */
final class CopyCancelListener implements DialogInterface.OnCancelListener {
	final CloudDriveController controller;
	final AsyncTask<?, ?, ?> task;
	final MutableBoolean cancelled;

	CopyCancelListener(CloudDriveController controller, AsyncTask<?, ?, ?> task, MutableBoolean cancelled) {
		this.controller = controller;
		this.task = task;
		this.cancelled = cancelled;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelled.setTrue();
		task.cancel(false);
		controller.refresh();
	}
}
