package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.mutable.MutableBoolean;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.data.CloudFileCopy;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ExceptionMessages;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;

/**
 * Copies the picked entries into the target folder on the server, one "copy virtual file"
 * command (a CloudFileCopy) per entry, until done or cancelled. The folder view is refreshed at the
 * end.
 */
final class CopyEntriesTask extends AsyncTask<Object, BackupEntry, Void> {
	final CloudDriveController controller;
	final List<BackupEntry> entries;
	final CloudFile target;
	final MutableBoolean cancelled;
	final ProgressDialog dialog;
	Exception error;

	CopyEntriesTask(CloudDriveController controller, List<BackupEntry> entries, CloudFile target, MutableBoolean cancelled,
			ProgressDialog dialog) {
		this.controller = controller;
		this.entries = entries;
		this.target = target;
		this.cancelled = cancelled;
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground(Object... params) {
		ServerClient client = ServiceLocator.resolve(ServerClient.class);
		for (BackupEntry entry : entries) {
			if (cancelled.booleanValue() || isCancelled()) {
				break;
			}
			CloudFileCopy copy = new CloudFileCopy();
			copy.setSourceFile(entry);
			copy.setTargetDir(target);
			try {
				ServerRequests.post(client, "copy virtual file", copy);
				publishProgress(entry);
			} catch (Exception e) {
				Logger.warn("CopyEntriesTask", "copy failed: " + entry.getFile(), e);
				error = e;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (controller.host.getActivity() == null) {
			return;
		}
		if (error != null) {
			Toast.makeText(controller.host.getActivity(), controller.host.getString(StringResourceIds.cloud_man_msg_copy_file_failed) + ": "
					+ ExceptionMessages.getErrorMessage(controller.host.getActivity(), error), Toast.LENGTH_LONG).show();
		}
		controller.refresh();
	}
}
