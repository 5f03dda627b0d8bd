/*
 * Deferred action behind refreshFolderType: turns the type name into a FolderType, opens that
 * folder from the adapter and shows the folder content. When the adapter lacks it, a
 * RefreshFolderRunnable is stored as pendingRunnable, and while viewMode is 1 the list reloads
 * with the progress bar shown.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * 选择的文件夹类型的runnable
 */
final class FolderTypeSelectRunnable implements Runnable {
    final CloudDriveHomeFragment owner;
    final String type;

    FolderTypeSelectRunnable(CloudDriveHomeFragment owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    public final void run() {
        FolderType folderType = null;
        if (this.type != null) {
            // valueOf needs an exact constant name; any other string throws
            // IllegalArgumentException.
            folderType = FolderType.valueOf(this.type);
        }
        if (folderType != null) {
            CloudFile file;
            // Already in folder mode: the content is made visible directly, without animation.
            if (this.owner.persistState.position == 1) {
                file = this.owner.folderAdapter.findFileByType(folderType);
                if (file == null) {
                    this.owner.pendingRunnable = new RefreshFolderRunnable(this.owner, folderType, false);
                    if (this.owner.viewMode == 1) {
                        // 0 is View.VISIBLE; HideProgressRunnable hides the bar when the reload
                        // ends.
                        this.owner.progressBar.setVisibility(0);
                        this.owner.loadFileList(new HideProgressRunnable(this.owner));
                    }
                }
                // Called even when file is null; openFolder passes it on unless it equals
                // persistState.photoFolder.
                this.owner.openFolder(file, false);
                this.owner.folderView.setContentVisible(true, false, false);
                return;
            }
            file = this.owner.folderAdapter.findFileByType(folderType);
            if (file == null) {
                this.owner.pendingRunnable = new RefreshFolderRunnable(this.owner, folderType, false);
                if (this.owner.viewMode == 1) {
                    this.owner.progressBar.setVisibility(0);
                    this.owner.loadFileList(new HideProgressRunnable(this.owner));
                }
            }
            this.owner.openFolder(file, false);
            // From the overview it switches to folder mode with animation.
            this.owner.setViewMode(1, true, false);
        }
    }
}
