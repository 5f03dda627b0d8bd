/*
 * A background thread that owns one transfer queue, chosen by its name: "upload" creates
 * uploadQueue, "download" creates downloadQueue, and the other queue stays null. Callers enqueue,
 * stop or remove tasks here. These methods change task state and post messages to the
 * TransferHandler built once the looper is ready, and that handler works on the same task objects.
 * Tasks are matched by equals through indexOf, so re-enqueuing an item reuses the queued task
 * instead of adding a duplicate. Until the looper is ready, new tasks are only stored; they are
 * posted when it starts.
 */
package telecom.mdesk.cloudmanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferState;
import telecom.mdesk.netfolder.CloudFileDatabase;
import telecom.mdesk.netfolder.DatabaseClosedException;
import telecom.mdesk.netfolder.DownloadRecordDao;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;

/** 云文件夹上传下载线程
 *
 */
final class UploadDownloadThread extends HandlerThread {

    final String name;

    /**
     * Null until onLooperPrepared runs. Each enqueue reads it once and treats null as not started.
     */
    TransferHandler handler;

    ArrayList<DownloadTask> uploadQueue;

    ArrayList<BackupEntryParcel> downloadQueue;

    final CloudDriveFileUploadDownloadService service;

    /**
     * Uses what 2, the value of TransferHandler.MREQ_FILE_DOWNLOAD.
     */
    private static Message createDownloadMessage(BackupEntryParcel task) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = task;
        return msg;
    }

    /**
     * Uses what 1, the value of TransferHandler.MREQ_FILE_UPLOAD.
     */
    private static Message createUploadMessage(DownloadTask task) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = task;
        return msg;
    }

    public UploadDownloadThread(CloudDriveFileUploadDownloadService service, String name) {
        super(name);
        this.service = service;
        this.name = name;
        // With any other name both queues stay null, and isUploadIdle and isDownloadIdle then
        // report idle.
        if ("upload".equals(name)) {
            uploadQueue = new ArrayList<DownloadTask>();
        } else if ("download".equals(name)) {
            downloadQueue = new ArrayList<BackupEntryParcel>();
        }
    }

    @Override
    protected final void onLooperPrepared() {
        super.onLooperPrepared();

        Looper looper = this.getLooper();
        // Holding the same monitor as enqueueUploads and enqueueDownloads makes creating the
        // handler and replaying stored tasks atomic. An enqueue either lands in the queue before
        // this replay or sees the new handler and posts itself, so no task is posted twice or
        // missed.
        synchronized (this) {
            handler = new TransferHandler(this, looper);
            if ("upload".equals(name)) {
                handler.sendEmptyMessage(TransferHandler.MREQ_INIT_FILE_UPLOAD);
                for (DownloadTask task : uploadQueue) {
                    handler.sendMessage(createUploadMessage(task));
                }
            } else if ("download".equals(name)) {
                handler.sendEmptyMessage(TransferHandler.MREQ_INIT_FILE_DOWNLOAD);
                for (BackupEntryParcel task : downloadQueue) {
                    handler.sendMessage(createDownloadMessage(task));
                }
            }
        }
    }

    /**
     * Returns only the items that were new. Example: with the handler ready and uploadQueue [x],
     * enqueueing [a, x] posts a, re-arms x depending on its state, and leaves the queue [a, x].
     * Before the handler exists, a would be appended at the end and posted later by
     * onLooperPrepared.
     */
    public final synchronized List<DownloadTask> enqueueUploads(List<DownloadTask> items) {

        ArrayList<DownloadTask> addedTasks = new ArrayList<DownloadTask>();
        final Handler metaHandler = handler;
        for (DownloadTask item : items) {
            int index = uploadQueue.indexOf(item);
            if (index >= 0) {
                DownloadTask task = uploadQueue.get(index);
                // A task that is not pending is reset to WAITING and reposted, so a finished or
                // failed upload runs again.
                if (!task.isPending()) {
                    task.state = TransferState.WAITING;
                    task.resumable = false;
                    if (metaHandler != null) {
                        metaHandler.sendMessage(createUploadMessage(task));
                    }
                    CloudDriveFileUploadDownloadService
                            .notifyTaskChanged(service, task, true);
                } else {
                    // A pending task that carries resumable would fail the handler's guard, so the
                    // flag is cleared and the task is reposted. Otherwise nothing is posted.
                    if (task.resumable) {
                        task.resumable = false;
                        if (metaHandler != null) {
                            metaHandler.sendMessage(createUploadMessage(task));
                        }
                    }
                }
            } else {
                addedTasks.add(item);
                if (metaHandler != null) {
                    metaHandler.sendMessage(createUploadMessage(item));
                }
            }
        }

        // Once the handler runs, new tasks go to the front in their given order, ahead of older
        // entries. Before that they keep arrival order for the replay.
        if (metaHandler == null) {
            uploadQueue.addAll(addedTasks);
        } else {
            uploadQueue.addAll(0, addedTasks);
        }

        return addedTasks;
    }

    /**
     * A WAITING task becomes STOP with resumable set, so its queued message is skipped. A WORKING
     * task is aborted with resumable set, which the handler's failure branch maps to
     * PAUSE_BY_USER. Other states and unknown tasks are ignored.
     */
    public final void stopDownload(BackupEntryParcel task) {
        int index = downloadQueue.indexOf(task);
        if (index < 0) {
            return;
        }
        BackupEntryParcel existed = downloadQueue.get(index);
        if (existed.state == TransferState.WAITING) {
            existed.resumable = true;
            existed.state = TransferState.STOP;
            CloudDriveFileUploadDownloadService.notifyTaskChanged(service, existed,
                    true);
        } else if (existed.state == TransferState.WORKING) {
            existed.resumable = true;
            existed.abort();
            CloudDriveFileUploadDownloadService.notifyTaskChanged(service, existed,
                    true);
        }
    }

    /**
     * Same rules as stopDownload, applied to uploads; an aborted working upload then ends as STOP
     * in the handler.
     */
    public final void stopUpload(DownloadTask task) {
        int index = uploadQueue.indexOf(task);
        if (index < 0)
            return;
        DownloadTask existed = uploadQueue.get(index);
        if (existed.state == TransferState.WAITING) {
            existed.resumable = true;
            existed.state = TransferState.STOP;
            CloudDriveFileUploadDownloadService.notifyTaskChanged(service, existed,
                    true);
        } else if (existed.state == TransferState.WORKING) {
            existed.resumable = true;
            existed.abort();
            CloudDriveFileUploadDownloadService.notifyTaskChanged(service, existed,
                    true);
        }
    }

    /**
     * Each entry is wrapped so it can be matched by equals against downloadQueue. A finished entry
     * has its times and lengths reset (updatedTime 0, finishedTime -1, no bytes of an unknown
     * length) before being re-armed, so it downloads anew. Every existing
     * entry triggers a notification, even when nothing is reposted.
     */
    public final synchronized List<BackupEntryParcel> enqueueDownloads(List<BackupEntry> items) {

        ArrayList<BackupEntryParcel> addedTasks = new ArrayList<BackupEntryParcel>();
        final Handler metaHandler = handler;
        for (BackupEntry item : items) {
            // The new parcel is only used to look the entry up. When it matches, the queued
            // instance is reused and this one is dropped.
            BackupEntryParcel task = new BackupEntryParcel(item);
            int index = downloadQueue.indexOf(task);
            if (index >= 0) {
                BackupEntryParcel existed = downloadQueue.get(index);

                if (existed.isFinished()) {
                    existed.updatedTime = 0;
                    existed.finishedTime = -1;
                    existed.progressLength = 0;
                    existed.contentLength = -1;
                }
                if (!existed.isPending()) {
                    existed.state = TransferState.WAITING;
                    existed.resumable = false;
                    if (metaHandler != null)
                        metaHandler.sendMessage(createDownloadMessage(existed));
                } else {
                    if (existed.resumable) {
                        existed.resumable = false;
                        if (metaHandler != null)
                            metaHandler.sendMessage(createDownloadMessage(existed));
                    }
                }
                CloudDriveFileUploadDownloadService.notifyTaskChanged(service, existed,
                        true);
            } else {
                addedTasks.add(task);
                if (metaHandler != null)
                    metaHandler.sendMessage(createDownloadMessage(task));
            }
        }

        if (metaHandler == null) {
            downloadQueue.addAll(addedTasks);
        } else {
            downloadQueue.addAll(0, addedTasks);
        }

        return addedTasks;
    }

    /**
     * Marks the task checked so the handler skips or ends it, deletes its saved record, and drops
     * it from the queue whatever its state.
     */
    public final void removeDownload(BackupEntryParcel task) {
        int index = downloadQueue.indexOf(task);
        if (index < 0)
            return;

        BackupEntryParcel existed = downloadQueue.get(index);
        if (existed.state == TransferState.WAITING) {
            existed.checked = true;
            existed.state = TransferState.STOP;
        } else if (existed.state == TransferState.WORKING) {
            existed.checked = true;
            existed.abort();
        }

        // remove record
        if (existed.createdTime > 0) {
            try {
                DownloadRecordDao dao = service.netFolderRecords.getDownloadRecordDao();
                long recordId = existed.createdTime;
                // A closed database goes to the logged DatabaseClosedException path, and no delete
                // is attempted.
                if (dao.database.isClosed()) {
                    throw new DatabaseClosedException(dao.database);
                }
                CloudFileDatabase.getDatabase().delete("download_record", "id=?",
                        new String[]{String.valueOf(recordId)});
            } catch (DatabaseClosedException e) {
                Logger.warn("CloudDriveFileUploadDownloadService", "remove record from database failed", e);
            }
        }

        downloadQueue.remove(index);
    }

    /**
     * Aborts the upload and deletes its cached archive, named by the MD5 of the source file plus
     * ".zip". The archive is looked for in the upload cache directory or, when that lookup throws,
     * in the app cache directory. If the directory cannot be created, the RuntimeException
     * propagates and the task stays in the queue.
     */
    public final void removeUpload(DownloadTask task) {
        int index = uploadQueue.indexOf(task);
        if (index < 0) {
            return;
        }
        DownloadTask existed = uploadQueue.get(index);
        existed.resumable = true;
        existed.checked = true;
        existed.abort();

        File srcFile = new File(existed.url);
        if (srcFile.exists()) {
            String filemd5 = Md5Utils.fileMd5(srcFile);

            File targetFolder;
            try {
                targetFolder = StorageUtils.getUploadCacheDir(service);
            } catch (Exception e) {
                targetFolder = service.getCacheDir();
            }
            if (!targetFolder.exists() && !targetFolder.mkdirs()) {
                throw new RuntimeException("Create cache file failed.");
            }

            final File dest = new File(targetFolder, filemd5 + ".zip");
            if (dest.exists())
                dest.delete();
        }
        uploadQueue.remove(index);
    }

    /**
     * True when the queue is null or holds no WAITING or WORKING task. Stopped, failed and
     * finished tasks do not count.
     */
    public final boolean isUploadIdle() {
        if (uploadQueue != null) {
            for (DownloadTask task : uploadQueue) {
                if (task.state == TransferState.WAITING || task.state == TransferState.WORKING) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same rule as isUploadIdle, applied to downloadQueue.
     */
    public final boolean isDownloadIdle() {
        if (downloadQueue != null) {
            for (BackupEntryParcel task : downloadQueue) {
                if (task.state == TransferState.WAITING || task.state == TransferState.WORKING) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the field itself, so callers share the live list and see later changes.
     */
    public final ArrayList<DownloadTask> getUploadQueue() {
        return uploadQueue;
    }

    public final ArrayList<BackupEntryParcel> getDownloadQueue() {
        return downloadQueue;
    }
}
