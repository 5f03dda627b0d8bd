/*
 * Image loader for backup entries that caches under each entry's thumbnail key and fetches the
 * bytes through the host folder fragment's downloadBackup call. Every object handed to it must be
 * a BackupEntry, since both overrides cast without checking.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;

import org.apache.http.HttpResponse;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.utils.ParamImageLoader;
import telecom.mdesk.utils.http.ApiErrorException;

final class DownloadTask extends ParamImageLoader {

    final CloudDriveHomeFragment fragment;

    public DownloadTask(CloudDriveHomeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected String buildKey(Object download) {
        return CloudEntryUtil.getThumbnailKey((BackupEntry) download);
    }

    @Override
    protected HttpResponse fetchResponse(Object obj) throws ApiErrorException {
        BackupEntry entry = (BackupEntry) obj;
        return fragment.folderFragment.downloadBackup(entry);
    }

}
