/*
 * CreateFolderTask used by the new-folder dialog. Unless cancelled, it reruns the fragment's init
 * afterwards to reload the stats and the folder list, and it shows a dialog on error. Server error
 * code 100000 maps to the folder-exists message, and other errors get the generic error text.
 */
package telecom.mdesk.cloudmanager;

import android.app.AlertDialog;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ExceptionMessages;

/**
 * 创建文件夹的操作
 */
final class NewFolderTask extends CreateFolderTask {
	final CreateFolderListener listener;

	NewFolderTask(CreateFolderListener listener, CloudFile newFolder) {
		super(listener.owner, newFolder);
		this.listener = listener;
	}

	@Override
	protected final void finishCreate(Void result) {
		super.finishCreate(result);
		if (!isCancelled()) {
			this.listener.owner.init();
		}

		// error is inherited state and is checked even when the task was cancelled.
		if (error != null) {
			AlertDialog.Builder builder = new LegacyDialogBuilder(this.listener.owner.getActivity());
			builder.setTitle(StringResourceIds.tip);
			String folderExist = null;
			if (this.error instanceof ApiErrorException) {
				Integer code = ((ApiErrorException) this.error).getErrorCode();
				if (code != null && 100000 == code) {
					folderExist = ((CloudManagerActivity) this.listener.owner.getActivity())
							.getString(StringResourceIds.cloud_man_tip_folder_exist);
				}
			}

			if (folderExist == null) {
				folderExist = ExceptionMessages.getErrorMessage(this.listener.owner.getActivity(), this.error);
			}

			builder.setMessage(this.listener.owner.getString(StringResourceIds.cloud_man_tip_create_folder_error, folderExist));

			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}
	}

	@Override
	protected final void onPostExecute(Void result) {
		// Routes the result through finishCreate so the override above runs.
		finishCreate(result);
	}
}
