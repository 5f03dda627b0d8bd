/*
 * Wraps an ICloudDriveTransfer as a CloudDriveTransferStub, passing every task, file and callback
 * call straight to the delegate. When the delegate is null, the list queries return null and the
 * add, remove and callback calls do nothing, so callers of the queries see null rather than an
 * exception. A RemoteException thrown by the delegate propagates unchanged.
 */
package telecom.mdesk.cloudmanager;

import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.CloudDriveTransferStub;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.ICloudDriveTransfer;

final class CloudManagerServiceProxy extends CloudDriveTransferStub
{
    final CloudUploadDownloadManagerActivity activity;
    /**
     * May be null; each method checks it before forwarding.
     */
    final ICloudDriveTransfer delegate;

    CloudManagerServiceProxy(CloudUploadDownloadManagerActivity activity, ICloudDriveTransfer delegate)
    {
        super();
        this.activity = activity;
        this.delegate = delegate;
    }
    @Override
    public List<DownloadTask> getTasks() throws RemoteException {
        // A null return means either there is no delegate or the delegate itself returned null.
        return delegate != null ? delegate.getTasks() : null;
    }
    @Override
    public List<DownloadTask> queryTasks(List<DownloadTask> tasks) throws RemoteException {
        // The given list goes to the delegate as is; the returned list comes from the delegate,
        // not from the argument.
        return delegate != null ? delegate.queryTasks(tasks) : null;
    }
    @Override
    public void registerCallback(Messenger messenger) throws RemoteException {
        // Without a delegate the messenger is silently not registered, so it gets no callbacks
        // through this proxy.
        if(delegate != null)
            delegate.registerCallback(messenger);
    }
    @Override
    public void addFile(BackupEntryParcel parcel) throws RemoteException {
        if(delegate != null)
            delegate.addFile(parcel);
    }
    @Override
    public void addTask(DownloadTask task) throws RemoteException {
        if(delegate != null)
            delegate.addTask(task);
    }
    @Override
    public List<BackupEntryParcel> getFiles() throws RemoteException {
        return delegate != null ? delegate.getFiles() : null;
    }
    @Override
    public List<BackupEntryParcel> queryFiles(List<BackupEntry> parcels) throws RemoteException {
        return delegate != null ? delegate.queryFiles(parcels) : null;
    }
    @Override
    public void unregisterCallback(Messenger messenger) throws RemoteException {
        if(delegate != null)
            delegate.unregisterCallback(messenger);
    }
    @Override
    public void removeFile(BackupEntryParcel parcel) throws RemoteException {
        if(delegate != null)
            delegate.removeFile(parcel);
    }
    @Override
    public void removeTask(DownloadTask task) throws RemoteException {
        if(delegate != null)
            delegate.removeTask(task);
    }

}
