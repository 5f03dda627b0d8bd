/*
 * Handles a pick in the folder dialog from UploadPathsRunnable: maps the item index to
 * FOLDER_TYPES, stores the adapter's folder of that type as persistState.currentFolder and uploads
 * the pending paths there.
 */
package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;

import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.http.data.FolderType;

final class FolderPickClickListener implements DialogInterface.OnClickListener {
    final UploadPathsRunnable parent;

    FolderPickClickListener(UploadPathsRunnable parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        FolderType type = CloudDriveHomeFragment.FOLDER_TYPES[which];
        // When the adapter has no such folder, uploadPaths gets null and builds tasks with an
        // empty type and no folder id.
        CloudFile folder = this.parent.owner.persistState.currentFolder = this.parent.owner.folderAdapter.findFileByType(type);
        this.parent.owner.uploadPaths(this.parent.paths, folder, this.parent.uploadMode);
    }
}
