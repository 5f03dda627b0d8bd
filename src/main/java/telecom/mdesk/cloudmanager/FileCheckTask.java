/*
 * Checks on a background thread whether a cloud entry already has a downloaded local copy.
 * doInBackground hands the entries to queryDownloadedFile. That method looks the entry up in the
 * owner's file-map table for the current user, then checks that the entry's download path exists
 * on disk. The answer comes back as a CheckResult.
 */
package telecom.mdesk.cloudmanager;

import android.os.AsyncTask;

import java.io.File;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.netfolder.DatabaseClosedException;
import telecom.mdesk.netfolder.FileMapEntry;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ServerRequests;

class FileCheckTask extends AsyncTask<BackupEntry, Void, CheckResult> {

    final CloudDriveHomeFragment owner;

    @Override
    protected CheckResult doInBackground(BackupEntry... params) {
        return queryDownloadedFile(params);
    }

    FileCheckTask(CloudDriveHomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Returns null only when the varargs array itself is null. Otherwise it returns a CheckResult
     * whose found flag is set only when both the map entry and the file on disk exist. Only
     * files[0] is examined.
     */
    private CheckResult queryDownloadedFile(BackupEntry... files) {

        CheckResult result = null;

        if (files != null) {
            BackupEntry file = files[0];
            result = new CheckResult(owner);
            FileMapEntry localFile = null;
            try {
                localFile = owner.netFolderHelper.getFileMapDao()
                        .queryFileMap(ServerRequests.getUserId(), file.getId().longValue());
            } catch (DatabaseClosedException e) {
                // A closed database is logged and treated like a missing entry, so the result
                // stays not found.
                Logger.warn("CloudDriveHomeFragment", "查找网络文件数据库时出错", e);
            }
            if (localFile != null) {
                File temp = null;
                if (file.getDownloadPath() != null) {
                    temp = new File(file.getDownloadPath());
                }
                if (temp != null && temp.exists()) {
                    result.found = true;
                    result.localPath = file.getDownloadPath();
                    result.extraInfo = CloudEntryUtil.getMimeType(file);
                }
            }
        }

        return result;
    }
}
