/*
 * Loads thumbnails for the transfer list's rows on a background thread, extending ParamImageLoader
 * with handling for two task types. buildKey gives each task a cache key, and
 * fetchImageInBackground receives that key together with the task. Backup entries are handed to
 * the base class, with fetchResponse overridden to download the entry through the fragment's
 * CloudService, while local upload files are decoded from disk and cached. Any other task type
 * gets a null key and a null result.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import org.apache.http.HttpResponse;

import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.utils.ImageGetter;
import telecom.mdesk.utils.ParamImageLoader;
import telecom.mdesk.utils.TaskResult;
import telecom.mdesk.utils.cache.BitmapEntry;
import telecom.mdesk.utils.cache.BitmapLoader;
import telecom.mdesk.utils.http.ApiErrorException;

final class ThumbnailLoadTask extends ParamImageLoader
{

    final UploadDownloadFragment fragment;

    public ThumbnailLoadTask(UploadDownloadFragment uploaddownloadfragment, Context context)
    {
        super(context);
        fragment = uploaddownloadfragment;
    }

    protected final Object doInBackground2(Object aobj[])
    {
        return fetchImageInBackground(aobj);
    }

    protected final String buildKey(Object obj)
    {
        // The url: and local: prefixes keep an http url and a local path with the same text apart;
        // /sdcard/a.jpg becomes local:/sdcard/a.jpg.
        TransferTask transfertask = (TransferTask)obj;
        String s;
        if(transfertask instanceof BackupEntryParcel)
        {
            s = CloudEntryUtil.getThumbnailKey(((BackupEntryParcel)transfertask).backupEntry);
        } else
        if(transfertask instanceof DownloadTask)
        {
            String path = ((DownloadTask)transfertask).url;
            if(((DownloadTask)transfertask).isHttpUrl())
                s = (new StringBuilder()).append("url:").append(path).toString();
            else
                s = (new StringBuilder()).append("local:").append(path).toString();
        } else
        {
            s = null;
        }
        return s;
    }

    protected final HttpResponse fetchResponse(Object obj)
        throws ApiErrorException
    {
        TransferTask transfertask = (TransferTask)obj;
        // Returns null when the task is not a backup entry or no CloudService listener has been
        // set on the fragment.
        return transfertask instanceof BackupEntryParcel && fragment.listener != null
                ? fragment.listener.downloadBackup(((BackupEntryParcel)transfertask).backupEntry) : null;
    }

    protected final TaskResult fetchImageInBackground(Object aobj[])
    {
        // The argument array carries the cache key first and the task second.
        String s = (String)aobj[0];
        TransferTask transfertask = (TransferTask)aobj[1];
        TaskResult taskresult;
        if(transfertask instanceof BackupEntryParcel)
        {
            taskresult = super.fetchImageInBackground(aobj);
        } else
        if(transfertask instanceof DownloadTask)
        {
            Bitmap bitmap = getCachedBitmap(s);
            // On a cache miss the file is decoded at most 160 by 160 and stored under the same
            // key. An http url that is not cached yields a result with a null bitmap.
            if(bitmap == null && !((DownloadTask)transfertask).isHttpUrl())
            {
                String path = ((DownloadTask)transfertask).url;
                File file = new File(path);
                ImageGetter.initCache();
                telecom.mdesk.utils.cache.ImageGetter bitmapcache = ImageGetter.diskCache;
                try
                {
                    bitmap = BitmapLoader.decodeFile(file, 160, 160);
                    bitmapcache.put(new BitmapEntry(s, bitmap));
                }
                catch(Throwable throwable)
                {
                    // Any failure while decoding or caching ends the load with a null result
                    // rather than a TaskResult holding a null bitmap.
                    return null;
                }
            }
            taskresult = new TaskResult(s, bitmap);
        } else
        {
            taskresult = null;
        }
        return taskresult;
    }
}
