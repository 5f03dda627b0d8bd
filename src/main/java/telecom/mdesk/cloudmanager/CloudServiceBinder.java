/*
 * Exposes the transfer service to clients as a CloudDriveTransferStub. Task calls go to the
 * service's upload thread, file calls go to its download thread, and callback calls edit the
 * service's shared clients list. It holds no state beyond the service reference, and the lists it
 * returns come straight from those threads. ServiceMessageHandler sends reports to every messenger
 * registered here.
 */
package telecom.mdesk.cloudmanager;

import android.os.Messenger;

import java.util.List;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.CloudDriveTransferStub;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;

final class CloudServiceBinder extends CloudDriveTransferStub {

    final CloudDriveFileUploadDownloadService service;
    
    CloudServiceBinder(CloudDriveFileUploadDownloadService service) {
        this.service = service;
    }

    @Override
    public final void addTask(DownloadTask task) {
        service.uploadThread.stopUpload(task);
    }

    @Override
    public final List<DownloadTask> getTasks() {
        return service.uploadThread.getUploadQueue();
    }
    
    @Override
    public final List<DownloadTask> queryTasks(List<DownloadTask> paths) {
        return service.uploadThread.enqueueUploads(paths);
    }

    @Override
    public final void removeTask(DownloadTask task) {
        service.uploadThread.removeUpload(task);
    }
    
    @Override
    public final void addFile(BackupEntryParcel file) {
        service.downloadThread.stopDownload(file);
    }

    @Override
    public final List<BackupEntryParcel> getFiles() {
        return service.downloadThread.getDownloadQueue();
    }
    
    @Override
    public final List<BackupEntryParcel> queryFiles(List<BackupEntry> entries) {
        return service.downloadThread.enqueueDownloads(entries);
    }

    @Override
    public final void removeFile(BackupEntryParcel file) {
        service.downloadThread.removeDownload(file);
    }

    @Override
    public final void registerCallback(Messenger callback) {
        // A messenger that is already registered is not added twice, so each client gets each
        // report once.
        if (!service.clients.contains(callback)) service.clients.add(callback);
    }

    @Override
    public final void unregisterCallback(Messenger callback) {
        service.clients.remove(callback);
    }
}
