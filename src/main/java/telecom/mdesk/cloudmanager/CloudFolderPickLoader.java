/*
 * Pages through the subfolders of the pick activity's current folder and handles folder navigation
 * for it. fetchItems asks the cloud API for one page of the current folder and drops plain files.
 * filterItems then keeps only folders that are displayable, writable and not public. pushFolder
 * and popFolder keep the activity's pathFolders stack and its path segments in step. Both go
 * through enterFolder, which must set currentFolder before reloading, because fetchItems reads
 * that field.
 */
package telecom.mdesk.cloudmanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.widget.IncrementalList;
import telecom.mdesk.widget.LoadMoreAdapter;
import telecom.mdesk.widget.UnknownErrorException;

final class CloudFolderPickLoader extends IncrementalList<CloudFile> {
    private int pageSize;
    final CloudFolderPickActivity activity;

    CloudFolderPickLoader(CloudFolderPickActivity activity) {
        super();
        this.pageSize = 10;
        this.activity = activity;
    }

    final void enterFolder(CloudFile folder) {
        this.activity.currentFolder = folder;
        ((LoadMoreAdapter) this.adapter).reload();
    }

    @Override
    protected final Collection<CloudFile> fetchItems() throws UnknownErrorException {
        Logger.info("msg", "\u7b2c\u4e09\u4e2a\uff1adoRequestInBackground~~~listFolderContent~~~");
        // The page index is loadedCount divided by pageSize using integer division, so 20 or 25
        // loaded items with a page size of 10 both request page 2. Because files are dropped
        // afterwards, a page can return fewer than pageSize folders.
        Collection<CloudFile> files = this.activity.cloudApi.listFiles(this.activity.currentFolder, (this.loadedCount / this.pageSize), this.pageSize, "desc");
        Iterator<CloudFile> iterator = files.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isDirectory()) {
                iterator.remove();
            }
        }
        return files;
    }

    @Override
    protected final Collection<CloudFile> filterItems(Collection<CloudFile> files) {
        ArrayList<CloudFile> result = new ArrayList<>();
        Iterator<CloudFile> iterator = files.iterator();
        while (iterator.hasNext()) {
            CloudFile file = iterator.next();
            if ((file.isDisplayAble()) && ((file.isWriteAble()) && (!file.isPublicAble()))) {
                result.add(file);
            }
        }
        return result;
    }

    public final void pushFolder(CloudFile folder) {
        // Passing the same instance does nothing. Otherwise the old current folder is pushed so
        // that popFolder can return to it.
        if (this.activity.currentFolder != folder) {
            if (this.activity.currentFolder != null) {
                this.activity.pathFolders.add(this.activity.currentFolder);
            }
            this.enterFolder(folder);
            CloudFolderPickActivity.appendPathSegment(this.activity, folder);
        }
    }

    @Override
    protected final int getPageSize() {
        return this.pageSize;
    }

    /**
     * Returns false when the stack is empty, which tells the caller nothing was popped.
     */
    public final boolean popFolder() {
        boolean popped = false;
        if (this.activity.pathFolders.size() != 0) {
            CloudFile parent = this.activity.pathFolders.removeLast();
            CloudFolderPickActivity.removePathSegment(this.activity, this.activity.currentFolder);
            this.enterFolder(parent);
            popped = true;
        }
        return popped;
    }
}
