/*
 * Declares what the cloud drive transfer service offers over Binder: listing or looking up
 * download tasks and file entries, adding and removing either, and registering Messengers for
 * callbacks. CloudDriveTransferStub implements the receiving side and CloudDriveTransferProxy the
 * calling side, so any method added here needs a matching transaction code and handling in both.
 */
package telecom.mdesk.cloudmanager.transfer;

import android.os.IInterface;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

import telecom.mdesk.backup.BackupEntry;

/**
 * Every method can throw RemoteException when it is called through the proxy, since each call is a
 * Binder transaction.
 */
public interface ICloudDriveTransfer extends IInterface {
    /**
     * 查询某些任务
     * 
     * @param tasks
     *            要查询的任务
     */
    public List<DownloadTask> queryTasks(List<DownloadTask> tasks)
            throws RemoteException;

    /**
     * 获得DownloadTask列表
     */
    public List<DownloadTask> getTasks() throws RemoteException;

    /**
     * 注册回调
     */
    public void registerCallback(Messenger messenger) throws RemoteException;

    /**
     * 注销回调
     */
    public void unregisterCallback(Messenger messenger) throws RemoteException;

    /**
     * 查询某些Entry
     * 
     * @param entries
     *            要查询的Entry
     */
    public List<BackupEntryParcel> queryFiles(List<BackupEntry> entries)
            throws RemoteException;

    /**
     * 获得BackupEntryParcel列表
     */
    public List<BackupEntryParcel> getFiles() throws RemoteException;

    /**
     * 添加文件
     */
    public void addFile(BackupEntryParcel entry) throws RemoteException;

    /**
     * 添加任务
     */
    public void addTask(DownloadTask task) throws RemoteException;

    /**
     * 删除文件
     */
    public void removeFile(BackupEntryParcel entry) throws RemoteException;

    /**
     * 删除任务
     */
    public void removeTask(DownloadTask task) throws RemoteException;
}
