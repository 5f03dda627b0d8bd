/*
 * Runs transfer requests one at a time on an UploadDownloadThread's looper. Upload and download
 * messages carry the task in msg.obj. The handler moves the task through WORKING to SUCCESS or to
 * a stop, pause or fail state, aborts it and notifies the service; for downloads it also saves the
 * record. The download init message loads saved records into the thread's downloadQueue. Every
 * message, handled or not, ends by sending empty message 1 to the service's mainHandler.
 */
package telecom.mdesk.cloudmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferState;
import telecom.mdesk.netfolder.DatabaseClosedException;
import telecom.mdesk.netfolder.DownloadRecordDao;
import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.Logger;

/** 下载上传消息处理类 */
final class TransferHandler extends Handler {

    /**
     * 初始化下载记录
     */
    static final int MREQ_INIT_FILE_DOWNLOAD = 3;

    /**
     * 上传文件
     */
    static final int MREQ_FILE_UPLOAD = 1;

    /**
     * 初始化上传记录
     */
    static final int MREQ_INIT_FILE_UPLOAD = 4;

    /**
     * 下载文件
     */
    static final int MREQ_FILE_DOWNLOAD = 2;

    final UploadDownloadThread thread;

    public TransferHandler(UploadDownloadThread thread, Looper looper) {
        super(looper);
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        Throwable error = null;
        switch (msg.what) {
            // Keep-alive is set before the guard, so even skipped messages mark the service alive.
            // A task runs only while it is still WAITING and not resumable; a task stopped through
            // stopUpload fails that guard and is only notified.
            case MREQ_FILE_UPLOAD: {
                CloudDriveFileUploadDownloadService.setKeepAlive(thread.service, true);
                DownloadTask task = (DownloadTask) msg.obj;
                if (task.state == TransferState.WAITING && !task.resumable) {
                    try {
                        task.state = TransferState.WORKING;
                        /************** DO UPLOAD **************/
                        CloudDriveFileUploadDownloadService.performUpload(thread.service, task);
                        /***************************************/

                        task.progress = 100;
                        task.state = TransferState.SUCCESS;
                    } catch (AppRuntimeException ee) {
                        error = ee;
                        task.state = TransferState.STOP;
                    } catch (Throwable e) {
                        error = e;
                        // stopUpload marks a working task resumable before aborting it, so a
                        // failure that follows the abort ends as STOP rather than FAIL.
                        if (task.resumable) {
                            task.state = TransferState.STOP;
                        } else {
                            task.state = TransferState.FAIL;
                        }
                    } finally {
                        // abort runs on every outcome, success included.
                        task.abort();
                    }
                }
                CloudDriveFileUploadDownloadService.notifyTaskChanged(thread.service, task, true);
            }
            break;
            case MREQ_FILE_DOWNLOAD: {
                CloudDriveFileUploadDownloadService.setKeepAlive(thread.service, true);
                BackupEntryParcel task = (BackupEntryParcel) msg.obj;
                // Paused tasks may run as well. removeDownload sets checked and stopDownload sets
                // resumable, and either one turns this message into a no-op.
                if ((task.state == TransferState.WAITING || task.isPaused()) && !task.resumable
                        && !task.checked) {
                    try {
                        task.state = TransferState.WORKING;
                        // Notifying before the transfer lets listeners see WORKING while
                        // performDownload blocks this thread.
                        CloudDriveFileUploadDownloadService.notifyTaskChanged(thread.service, task, true);

                        /************** DO DOWNLOAD **************/
                        CloudDriveFileUploadDownloadService.performDownload(thread.service, task);
                        /***************************************/

                        task.progress = 100;
                        task.state = TransferState.SUCCESS;
                    } catch (AppRuntimeException ee) {
                        error = ee;
                        task.state = TransferState.PAUSE_BY_USER;
                    } catch (ServiceIOException ee) {
                        error = ee;
                        task.state = TransferState.FAIL;
                    } catch (Throwable e) {
                        error = e;
                        // A task made resumable by stopDownload pauses as if by the user. Any
                        // other failure leaves the task PAUSE_BY_FAIL, unlike ServiceIOException,
                        // which ends as FAIL.
                        if (task.resumable) {
                            task.state = TransferState.PAUSE_BY_USER;
                        } else {
                            task.state = TransferState.PAUSE_BY_FAIL;
                        }
                    } finally {
                        try {
                            // The record is saved on every outcome, so the final state and
                            // progress persist. A closed database is only logged.
                            DownloadRecordDao dao = thread.service.netFolderRecords.getDownloadRecordDao();
                            dao.saveDownloadRecord(task);
                        } catch (DatabaseClosedException e) {
                            Logger.warn("CloudDriveFileUploadDownloadService", "update download record failed", e);
                        }
                        task.abort();
                    }
                    CloudDriveFileUploadDownloadService.notifyTaskChanged(thread.service, task, true);
                }
            }
            break;
            case MREQ_INIT_FILE_DOWNLOAD: {
                try {
                    // onLooperPrepared sends this message before it replays the queued tasks, so
                    // it runs first. The loaded records are appended without posting download
                    // messages for them.
                    List<BackupEntryParcel> records = thread.service.netFolderRecords.getDownloadRecordDao().getDownloadRecords();
                    thread.downloadQueue.addAll(records);
                } catch (DatabaseClosedException e) {
                    Logger.warn("CloudDriveFileUploadDownloadService", "init download record error", e);
                }
            }
            break;
            default: {
                break;
            }
        }

        if (error != null) {
            Logger.warn("CloudDriveFileUploadDownloadService", "down or upload error", error);
        }
        CloudDriveFileUploadDownloadService.mainHandler.sendEmptyMessage(1);
    }
}
