/*
 * Receives transfer notifications from CloudTaskDispatcher on the main thread: a state update, a
 * completed upload, or a completed download.
 */
package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloudmanager.transfer.TransferTask;

public interface CloudTaskListener {
    public void onTaskUpdate(TransferTask task);
    public void onUploadComplete(TransferTask fileUploadTaskParcel);
    public void onDownloadComplete(TransferTask fileDownloadTaskParcel);
}
