/*
 * An Android service that runs an upload thread and a download thread and reports task changes to
 * the Messengers in clients. onCreate sets up the cloud API, the media scanner, the file database
 * and both threads, and points the shared static handler at this instance; onDestroy takes these
 * down again. performDownload and performUpload each carry out one transfer. reportProgress limits
 * reports to one per second in each direction, and setKeepAlive starts or stops the service with a
 * keep-alive request.
 */
package telecom.mdesk.cloudmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.util.CloudFileUtil;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.netfolder.CloudFileDatabase;
import telecom.mdesk.netfolder.DatabaseClosedException;
import telecom.mdesk.netfolder.FileMapEntry;
import telecom.mdesk.netfolder.MediaScanService;
import telecom.mdesk.utils.Checksums;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.StreamCopy;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.RequestException;
import telecom.mdesk.utils.http.ServerClient;

public class CloudDriveFileUploadDownloadService extends Service
{
   /**
    * Each receives a what=1 message carrying the task. While the list is empty, reportProgress
    * sends nothing.
    */
   ArrayList<Messenger> clients = new ArrayList<Messenger>();
   CloudService cloudApi;
   MediaScanService netFolderHelper;
   CloudFileDatabase netFolderRecords;
   UploadDownloadThread uploadThread;
   UploadDownloadThread downloadThread;
   /**
    * Set only by a keep-alive start, and used by setKeepAlive(false) to stop the service.
    */
   int startId = -1;
   /**
    * Lets setKeepAlive act only when the requested state differs.
    */
   boolean keepAlive;

   /**
    * Static and shared. It receives the delayed what=2 and what=3 reports that reportProgress
    * queues. Its service field is set in onCreate and cleared in onDestroy.
    */
   static final ServiceMessageHandler mainHandler = new ServiceMessageHandler();
   /**
    * Uptime of the last report sent in each direction. The initial -1 lets the first report
    * through.
    */
   long lastDownloadReportTime = -1;
   long lastUploadReportTime = -1;

   /**
    * Downloads the entry of the task into a ".download" file, resuming after the bytes already saved
    * (task.progressLength, a Range request), then moves it to its place and records it. The local
    * path goes into task.comment. Checked exceptions are passed on unchecked.
    */
   static void performDownload(CloudDriveFileUploadDownloadService service, BackupEntryParcel task) throws ServiceIOException
   {
      try
      {
         long knownLength = task.contentLength;
         Header[] headers;
         // A positive contentLength means an earlier attempt learned the size, so the request asks
         // only for the bytes from progressLength on. Otherwise the whole file is requested.
         if (knownLength > 0L)
         {
            headers = new Header[] { new BasicHeader("Range", "bytes=" + task.progressLength + "-") };
            Logger.debug("CloudDriveFileUploadDownloadService", "restarted a download from " + task.progressLength
                  + ", contentlength:" + task.contentLength);
         }
         else
         {
            Logger.debug("CloudDriveFileUploadDownloadService", "started a new download");
            headers = null;
         }
         HttpResponse response = service.cloudApi.executeRequest(task, headers);
         Header lengthHeader = response.getFirstHeader("Content-Length");
         if (lengthHeader == null)
         {
            throw new ServiceIOException(service);
         }
         long responseLength = Long.valueOf(lengthHeader.getValue());
         // A resumed response must cover exactly the missing bytes. Example: with 4000 of 10000
         // saved, the Content-Length must be 6000, and any other value aborts.
         if (knownLength > 0L && task.progressLength + responseLength != knownLength)
         {
            throw new ServiceIOException(service);
         }
         // On a first download, the size is saved in the download record so a later attempt can
         // resume. A closed database is only logged.
         if (knownLength < 0L)
         {
            task.contentLength = responseLength;
            try
            {
               service.netFolderRecords.getDownloadRecordDao().saveDownloadRecord(task);
            }
            catch (DatabaseClosedException e)
            {
               Logger.error("CloudDriveFileUploadDownloadService", "download record saved");
            }
         }
         // OffsetProgressListener counts progress from updatedTime (bytes done) against
         // finishedTime (bytes in all).
         task.updatedTime = task.progressLength;
         task.finishedTime = task.contentLength;
         OffsetProgressListener listener = new OffsetProgressListener(service, task);
         BackupEntry entry = task.backupEntry;
         File tempFile = new File(CloudFileUtil.resolveEntryDirectory(service, entry),
               StorageUtils.escapeFileName(entry.getFile()) + ".download");
         // A first download discards any stale partial file and sizes the new one to the full
         // length, while a resume seeks to the saved offset. A contentLength of exactly 0 takes
         // neither path: there is no Range header and no size update, and the old file is reopened
         // at progressLength.
         if (knownLength < 0L)
         {
            tempFile.delete();
         }
         RandomAccessFile output = new RandomAccessFile(tempFile, "rw");
         InputStream content = null;
         try
         {
            if (knownLength < 0L)
            {
               output.setLength(task.contentLength);
            }
            else
            {
               output.seek(task.progressLength);
            }
            content = response.getEntity().getContent();
            // Copies only the remaining contentLength − progressLength bytes into the file at its
            // current position.
            StreamCopy.copy(content, output, task.contentLength - task.progressLength, listener);
         }
         catch (IllegalStateException e)
         {
            throw new RequestException(service, service.getString(StringResourceIds.unknown_error), e);
         }
         catch (IOException e)
         {
            throw new RequestException(service, service.getString(StringResourceIds.unknown_error), e);
         }
         finally
         {
            // The bytes saved so far, where a cut download resumes.
            task.progressLength = output.getFilePointer();
            IoUtils.closeQuietly(content);
            IoUtils.closeQuietly(output);
         }
         File target = CloudFileUtil.resolveEntryFile(service, entry);
         tempFile.renameTo(target);
         // The record links the user, the cloud file id, size, modification time, local path and
         // MD5. It is saved, and the entry marked downloaded, only after the checksum is computed.
         FileMapEntry record = new FileMapEntry();
         record.userId = ServerRequests.getUserId();
         record.fileId = entry.getId();
         record.fileSize = target.length();
         record.fileLastModified = target.lastModified();
         try
         {
            String canonicalPath = target.getCanonicalPath();
            task.comment = canonicalPath;
            record.localPath = canonicalPath;
            // Passes the new file's path to the media scanner.
            service.netFolderHelper.scanFile(canonicalPath, null);
            InputStream stream = null;
            try
            {
               stream = new FileInputStream(target);
               record.md5 = Checksums.compute(stream);
               service.netFolderRecords.getFileMapDao().saveFileMap(record);
               entry.setDownloaded(true);
               entry.setDownloadPath(canonicalPath);
            }
            catch (FileNotFoundException e)
            {
               Logger.warn("CloudDriveFileUploadDownloadService", e);
            }
            finally
            {
               IoUtils.closeQuietly(stream);
            }
         }
         catch (IOException e)
         {
            // Failures after the file has been moved into place are only logged, and the method
            // returns normally.
            Logger.error("CloudDriveFileUploadDownloadService", "get file information failed", e);
         }
         catch (DatabaseClosedException e)
         {
            Logger.error("CloudDriveFileUploadDownloadService",
                  "\u6dfb\u52a0\u6216\u66f4\u65b0\u7f51\u7edc\u6587\u4ef6\u6570\u636e\u5e93\u65f6\u51fa\u9519", e);
         }
      }
      catch (Throwable thrown)
      {
         // Every failure, checked or not, leaves here unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * A link is saved offline by the server; a local file is zipped and uploaded. Either way the
    * resulting cloud file ends up in task.cloudFile.
    */
   static void performUpload(CloudDriveFileUploadDownloadService service, DownloadTask task) throws CloudException,
         ApiErrorException
   {
      // Only the URL case stores a cloud file here. The other case passes the task's checksum and
      // a ProgressListener, built on this service and task, to cloudApi.downloadFile.
      if (task.isHttpUrl())
      {
         task.setCloudFile(service.cloudApi.uploadFile(task));
      }
      else
      {
         ProgressListener listener = new ProgressListener(service, task);
         service.cloudApi.downloadFile(task, task.checksum, listener);
      }
   }

   /**
    * Passing force=true skips the one-second limit in reportProgress.
    */
   static void notifyTaskChanged(CloudDriveFileUploadDownloadService service, TransferTask task, boolean force)
   {
      reportProgress(service, task, force);
   }

   static void reportProgress(CloudDriveFileUploadDownloadService service, TransferTask task, boolean force)
   {
      if (service.clients != null && service.clients.size() > 0)
      {
         if (!force)
         {
            // at most one report per second for each direction, later ones are delayed
            long now = SystemClock.uptimeMillis();
            // A BackupEntryParcel counts as a download (what=2) and a DownloadTask as an upload
            // (what=3). Other task types are never delayed. Example: a report 300 ms after the
            // last one is queued to run 700 ms later.
            if (task instanceof BackupEntryParcel)
            {
               if (now - service.lastDownloadReportTime < 1000L)
               {
                  Message message = new Message();
                  message.what = 2;
                  message.obj = task;
                  mainHandler.sendMessageDelayed(message, 1000L - (now - service.lastDownloadReportTime));
                  return;
               }
               // A report that goes out at once drops any delayed reports still queued for that
               // direction.
               mainHandler.removeMessages(2);
               service.lastDownloadReportTime = now;
            }
            else if (task instanceof DownloadTask)
            {
               if (now - service.lastUploadReportTime < 1000L)
               {
                  Message message = new Message();
                  message.what = 3;
                  message.obj = task;
                  mainHandler.sendMessageDelayed(message, 1000L - (now - service.lastUploadReportTime));
                  return;
               }
               mainHandler.removeMessages(3);
               service.lastUploadReportTime = now;
            }
         }
         for (Messenger messenger : service.clients)
         {
            // Each client gets its own Message, because a Message belongs to the queue once it has
            // been sent.
            Message message = new Message();
            message.what = 1;
            message.obj = task;
            try
            {
               messenger.send(message);
            }
            catch (RemoteException e)
            {
               // A failing client is only logged and stays in the list.
               Logger.error("CloudDriveFileUploadDownloadService", "report error", e);
            }
         }
      }
   }

   static void setKeepAlive(CloudDriveFileUploadDownloadService service, boolean keepAlive)
   {
      // Passing true starts the service with the keep-alive action; onStartCommand stores that
      // startId and returns START_STICKY. Passing false calls stopSelf(startId), which does
      // nothing if a later start request has come in since.
      if (service.keepAlive != keepAlive)
      {
         service.keepAlive = keepAlive;
         if (keepAlive)
         {
            Intent intent = new Intent("telecom.mdesk.cloudmanager.ACTION_KEEPALIVE");
            intent.setClass(service, service.getClass());
            service.startService(intent);
         }
         else
         {
            service.stopSelf(service.startId);
         }
      }
   }

   /**
    * Valid only between onCreate and onDestroy, while both threads exist.
    */
   static boolean isAllIdle(CloudDriveFileUploadDownloadService service)
   {
      return service.downloadThread.isDownloadIdle() && service.uploadThread.isUploadIdle();
   }

   @Override
   public IBinder onBind(Intent intent)
   {
      return new CloudServiceBinder(this);
   }

   @Override
   public void onCreate()
   {
      super.onCreate();
      // Set first, so messages handled by the shared static handler reach this instance.
      mainHandler.service = this;

      ServerClient httpConfig = ServiceLocator.resolve(ServerClient.class);
      cloudApi = CloudServiceFactory.getInstance(getApplicationContext(), httpConfig);
      // The null checks keep a scanner or database that is already set. The scanner is acquired
      // here and released in onDestroy.
      if (netFolderHelper == null)
      {
         netFolderHelper = MediaScanService.getInstance(this);
         netFolderHelper.acquire();
      }
      if (netFolderRecords == null)
      {
         netFolderRecords = CloudFileDatabase.obtain(getApplicationContext());
      }
      uploadThread = new UploadDownloadThread(this, "upload");
      downloadThread = new UploadDownloadThread(this, "download");
      uploadThread.start();
      downloadThread.start();
   }

   @Override
   public void onDestroy()
   {
      uploadThread.quit();
      downloadThread.quit();
      uploadThread = null;
      downloadThread = null;
      cloudApi = null;
      // Clears the handler's reference, so later messages do not reach a destroyed service.
      mainHandler.service = null;
      if (netFolderHelper != null)
      {
         netFolderHelper.release();
         netFolderHelper = null;
      }
      if (netFolderRecords != null)
      {
         netFolderRecords.close();
         netFolderRecords = null;
      }
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId)
   {
      // A sticky restart delivers a null intent, which takes the default path.
      if (intent != null && "telecom.mdesk.cloudmanager.ACTION_KEEPALIVE".equals(intent.getAction()))
      {
         this.startId = startId;
         return START_STICKY;
      }
      else
      {
         return super.onStartCommand(intent, flags, startId);
      }
   }

   /**
    * Erasure makes the cast to T unchecked, so any Throwable is rethrown as it is, without
    * wrapping. The RuntimeException return type only lets callers write "throw sneakyThrow(...)".
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
