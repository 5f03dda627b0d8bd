package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Cancelling the copy dialog marks the copy cancelled, so no further entry is copied, and stops
 * the task.
 */
final class CopyCancelListener implements DialogInterface.OnCancelListener {
	final CloudDriveController controller;
	final AsyncTask<?, ?, ?> task;
	final c.a.a.c.c.a_2 cancelled;

	CopyCancelListener(CloudDriveController controller, AsyncTask<?, ?, ?> task, c.a.a.c.c.a_2 cancelled) {
		this.controller = controller;
		this.task = task;
		this.cancelled = cancelled;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelled.a();
		task.cancel(false);
		controller.refresh();
	}
}
