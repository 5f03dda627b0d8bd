/*
 * Deferred upload of shared paths: with a known folder it uploads right away; otherwise it shows
 * the folder dialog, and FolderPickClickListener reads owner, paths and uploadMode from this
 * runnable to finish the upload.
 */
package telecom.mdesk.cloudmanager;

import android.app.AlertDialog;

import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.component.LegacyDialogBuilder;

/**
 * 上传文件路径的runnable
 */
final class UploadPathsRunnable implements Runnable {
    final CloudDriveHomeFragment owner;
    final CloudFile file;
    final List paths;
    final int uploadMode;

    UploadPathsRunnable(CloudDriveHomeFragment fragment, CloudFile file, List paths, int uploadMode) {
        this.owner = fragment;
        this.file = file;
        this.paths = paths;
        this.uploadMode = uploadMode;
    }

    public final void run() {
        if (this.file != null) {
            this.owner.uploadPaths(this.paths, this.file, this.uploadMode);
            return;
        }
        AlertDialog.Builder builder = new LegacyDialogBuilder(this.owner.getActivity());
        builder.setTitle(StringResourceIds.clouddrive_select_upload_foler);
        // Items follow getFolderTypeNames, whose order matches the FOLDER_TYPES index the listener
        // uses.
        builder.setItems(CloudDriveHomeFragment.getFolderTypeNames(this.owner.getActivity()), new FolderPickClickListener(this));
        builder.show();
    }
}
