/*
 * Loads the cloud folder listing page by page for the incremental list. It reads the sort order
 * from preferences and fetches each page from the host's folder fragment. Before a page is
 * returned, each non-directory shared file gets its share phone list split and matched to contact
 * names, and each non-directory file is marked with its local download state. filterItems then
 * drops entries that are not displayable. The nameCache map is kept across pages, so a phone
 * number looked up once is reused by later pages.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.ObjectUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.widget.IncrementalList;
import telecom.mdesk.widget.UnknownErrorException;

final class CloudFileListLoader extends IncrementalList<CloudFile> {

    /**
     * Items requested per page; also the divisor that turns the loaded count into a page index.
     */
    private int pageSize = 10;
    /**
     * Phone-number-to-contact-name cache handed to ContactRepository.getContactName2; it lives as
     * long as this loader, so lookups carry over between pages.
     */
    HashMap<String, String> nameCache = new HashMap<String, String>();
    final CloudDriveController fragment;

    public CloudFileListLoader(CloudDriveController fragment) {
        this.fragment = fragment;
    }
    
    @Override
    protected int getPageSize() {
        return pageSize;
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    /**
     * Finds a file by id rather than by object identity, using the null-safe ObjectUtils.equals;
     * returns -1 for a null entry or when no id matches.
     */
    public int indexOf(BackupEntry entry) {
        if (entry != null) {
            for (int i = 0, size = size(); i < size; ++i) {
                if (ObjectUtils.equals(get(i).getId(), entry.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected Collection<CloudFile> fetchItems() throws UnknownErrorException {
        SharedPreferences preferences = fragment.host.getActivity().getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
        // The "file_time_up" flag defaults to false, so without the preference pages are requested
        // in "desc" order.
        boolean order = preferences.getBoolean("file_time_up", false);
        Logger.info("msg", "doRequestInBackground第二个~listFolderContent~~~!");
        String dir = order ? "asc" : "desc";
        // The page index is loadedCount / pageSize: with 20 items loaded and a size of 10, page 2
        // is requested.
        Collection<CloudFile> result = fragment.host.folderFragment.listFiles(fragment.currentFolder, this.loadedCount / pageSize,
                pageSize, dir);

        for (CloudFile e : result) {
            // Directories skip both the share-name lookup and the download marking below.
            if (e.isDirectory()) {
                continue;
            }
            FolderType folderType = e.getFolderType();
            if (folderType == FolderType.SHARED_FILE || folderType == FolderType.USER_SHARE_FILE) {
                String sharePhone = e.getSharePhone();
                if (!TextUtils.isEmpty(sharePhone)) {
                    // A value such as "a;b" yields two phones, and the names array is filled in
                    // the same order, so index i in both arrays refers to the same number.
                    String[] phones = sharePhone.split(";");
                    e.setSharePhones(phones);
                    int l = phones.length;
                    String[] names = new String[l];

                    for (int i = 0; i < l; i++) {
                        String name = ContactRepository.getContactName2(fragment.host.getActivity(), phones[i], nameCache);
                        names[i] = name;
                    }

                    e.setContactNames(names);
                }
            }
            // Runs for every non-directory file, shared or not.
            CloudEntryUtil.markDownloaded(e, fragment.host.netFolderHelper);
        }

        return result;
    }

    @Override
    protected Collection<CloudFile> filterItems(Collection<CloudFile> collection) {
        ArrayList<CloudFile> list = new ArrayList<CloudFile>();
        for (CloudFile cloudFile : collection) {
            if (cloudFile.isDisplayAble()) {
                list.add(cloudFile);
            }
        }
        return list;
    }
}
