/*
 * Declares the cloud operations used by the cloud manager. These cover uploading, downloading,
 * listing and removing cloud files, reading folder statistics, processing batched array requests,
 * and uploading, downloading, cancelling and deleting backup entries. Most calls report server
 * failures as ApiErrorException; listFiles throws UnknownErrorException and deleteBackup an
 * AppException instead. CloudServiceFactory supplies one shared CloudServiceImpl for it.
 */
package telecom.mdesk.cloudmanager;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.data.NetFolderStat;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.widget.UnknownErrorException;
import telecom.mdesk.utils.http.ApiErrorException;

public interface CloudService {

    public abstract CloudFile uploadFile(DownloadTask uploadTaskParcelTask) throws ApiErrorException;

    /**
     * Downloads into target, passing the given progress listener, and can also fail with
     * CloudException.
     */
    public abstract void downloadFile(DownloadTask downloadTaskParcelTask, String target, telecom.mdesk.utils.ProgressListener listener) throws CloudException, ApiErrorException;

    public abstract void removeFile(CloudFile remoteFile) throws ApiErrorException;

    public abstract NetFolderStat getFolderStat() throws ApiErrorException;

    public abstract void processArray(Array request) throws ApiErrorException;

    public abstract List<CloudFile> listFiles(CloudFile root, int rootType, int pathType, String path) throws UnknownErrorException;

    public abstract HttpResponse executeRequest(BackupEntryParcel entry, Header[] requestHeaders) throws ApiErrorException;

    public abstract HttpResponse uploadBackup(BackupEntry entry) throws ApiErrorException;

    public abstract HttpResponse downloadBackup(BackupEntry entry) throws ApiErrorException;

    public abstract void cancelBackup(BackupEntry entry) throws ApiErrorException;

    public abstract String getBackupPath(BackupEntry entry);

    public abstract boolean isBackedUp(BackupEntry entry);

    public abstract void deleteBackup(BackupEntry entry) throws telecom.mdesk.utils.AppException;

}
