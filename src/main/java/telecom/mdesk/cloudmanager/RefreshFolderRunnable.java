/*
 * Opens the adapter's folder of one type, passing animate as openFolder's setTitle flag. When the
 * type is not listed yet, it stores a fresh copy of itself as pendingRunnable, and while viewMode
 * is 1 it reloads the list with the progress bar shown.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * 刷新文件夹的runnable
 */
final class RefreshFolderRunnable implements Runnable {
    final CloudDriveHomeFragment owner;
    final FolderType folderType;
    final boolean animate;

    RefreshFolderRunnable(CloudDriveHomeFragment owner, FolderType folderType, boolean animate) {
        this.owner = owner;
        this.folderType = folderType;
        this.animate = animate;
    }

    public final void run() {
        CloudFile folder;
        folder = this.owner.folderAdapter.findFileByType(this.folderType);
        if (folder == null) {
            this.owner.pendingRunnable = new RefreshFolderRunnable(this.owner, this.folderType, this.animate);
            if (this.owner.viewMode == 1) {
                this.owner.progressBar.setVisibility(0);
                this.owner.loadFileList(new HideProgressRunnable(this.owner));
            }
        }
        // Still called with a null folder when the type was missing.
        this.owner.openFolder(folder, this.animate);
    }
}
