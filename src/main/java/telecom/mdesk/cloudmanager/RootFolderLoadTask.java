/*
 * Loads the root folder listing in the background and merges it into the owner fragment's folder
 * list. onPreExecute sets the owner's viewMode to 2 and doInBackground fetches the whole root.
 * showFolders then sets viewMode to 3 on success, or to 1 when the load returned null. On success
 * the list is rebuilt as the default folders, then the remaining server folders, then the MAKE_DIR
 * entry. Any runnable the owner queued then runs once.
 */
package telecom.mdesk.cloudmanager;

import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.AppException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.data.FolderType;

class RootFolderLoadTask extends AsyncTask {
    final CloudDriveHomeFragment owner;

    RootFolderLoadTask(CloudDriveHomeFragment owner) {
        super();
        this.owner = owner;
    }

    private List<CloudFile> loadRootFolder() {
        List<CloudFile> folders = null;
        try {
            Logger.info("msg", "RootFolderLoadTask~listFolderContent~~~!");
            // Page 0 with Integer.MAX_VALUE as the page size requests the whole root in one call.
            // An AppException is swallowed and yields null.
            folders = this.owner.folderFragment.listFiles(CloudFile.ROOT, 0, 2147483647, "desc");
        } catch (AppException e) {
        }

        return folders;
    }

    protected void showFolders(List<CloudFile> folders) {
        super.onPostExecute(folders);
        // A cancelled task changes nothing, not even viewMode.
        if (!this.isCancelled()) {
            if (folders != null) {
                Iterator<CloudFile> iterator = folders.iterator();
                while (iterator.hasNext()) {
                    CloudFile file = iterator.next();
                    FolderType folderType = file.getFolderType();
                    if (file.getFolderType() != null) {
                        CloudFile defaultFolder = CloudDriveHomeFragment.getCachedDefaultFolder(folderType);
                        if (defaultFolder != null) {
                            // A server copy of a built-in folder updates the local default entry instead of being listed twice
                            defaultFolder.setId(file.getId());
                            defaultFolder.setWriteAble(file.isWriteAble());
                            iterator.remove();
                        } else {
                            // Typed folders with no cached default, and untyped folders, stay in
                            // the list only if they are displayable.
                            if (!file.isDisplayAble()) {
                                iterator.remove();
                            }
                        }
                    } else {
                        if (!file.isDisplayAble()) {
                            iterator.remove();
                        }
                    }
                }
                this.owner.persistState.folderFiles.clear();
                this.owner.persistState.folderFiles.addAll(CloudDriveHomeFragment.loadDefaultFolders());
                this.owner.persistState.folderFiles.addAll(folders);
                this.owner.persistState.folderFiles.add(CloudFile.getDefaultFolderByType(FolderType.MAKE_DIR));
                this.owner.folderAdapter.notifyDataSetChanged();
                // pendingRunnable runs after the list and viewMode are updated, then it is cleared
                // so it runs at most once.
                this.owner.viewMode = 3;
                if (this.owner.pendingRunnable != null) {
                    this.owner.pendingRunnable.run();
                    this.owner.pendingRunnable = null;
                }
            } else {
                this.owner.viewMode = 1;
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadRootFolder();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showFolders(((List) result));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.owner.viewMode = 2;
    }
}
