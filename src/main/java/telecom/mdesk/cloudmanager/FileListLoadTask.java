/*
 * RootFolderLoadTask that also runs a completion callback, either before folders are shown on
 * success or on cancellation, so that callers such as the progress counter from init hear back
 * once per load.
 */
package telecom.mdesk.cloudmanager;

import java.util.List;

import telecom.mdesk.cloud.data.CloudFile;

/**
 * 文件夹加载任务
 */
final class FileListLoadTask extends RootFolderLoadTask {
    final CloudDriveHomeFragment owner;
    final Runnable callback;

    FileListLoadTask(CloudDriveHomeFragment owner, Runnable callback) {
        super(owner);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected final void showFolders(List<CloudFile> folders) {
        // A task cancelled after its work finished shows nothing and leaves the callback to
        // onCancelled.
        if (!isCancelled()) {
            if (this.callback != null) {
                this.callback.run();
            }
            super.showFolders(folders);
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
