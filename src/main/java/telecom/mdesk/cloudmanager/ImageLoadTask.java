/*
 * Shows a cloud entry's preview image in an ImageView and, on request, saves that image to a local
 * file and records it in the net-folder database. loadImage stores the entry and view, shows the
 * progress bar and calls fetchImage. The background step publishes the cached thumbnail, then
 * looks for the preview in the memory and disk caches, then in the entry's download path, and
 * otherwise defers to the parent loader, whose stream reaches cacheStream. The downloading flag,
 * set by download, makes cacheStream or the disk-cache branch copy the cached file to localFile
 * and publish a completion progress. entry, imageView, localFile and downloading are overwritten
 * by each loadImage or download call.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.netfolder.DatabaseClosedException;
import telecom.mdesk.netfolder.FileMapEntry;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.ParamImageLoader;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.TaskResult;
import telecom.mdesk.utils.ImageGetter;
import telecom.mdesk.utils.cache.BitmapEntry;
import telecom.mdesk.utils.cache.BitmapLoader;
import telecom.mdesk.utils.cache.CacheException;
import telecom.mdesk.utils.cache.DecodeException;
import telecom.mdesk.utils.cache.DiskCache;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerRequests;

final class ImageLoadTask extends ParamImageLoader {

    /**
     * View that thumbnail progress is drawn into; replaced on each loadImage call.
     */
    ImageView imageView;
    BackupEntry entry;
    /**
     * Target of the copy made by cacheFileInfo; download resolves it before the load starts.
     */
    File localFile;
    /**
     * True from a confirmed download request until the cached file has been copied to localFile;
     * it selects the branch taken in fetchImageInBackground and the extra copy step in
     * cacheStream.
     */
    boolean downloading;
    final CloudDriveController fragment;

    public ImageLoadTask(CloudDriveController fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected Bitmap loadFromCache(String cacheKey) {
        ImageGetter.initCache();
        telecom.mdesk.utils.cache.ImageGetter cache = ImageGetter.diskCache;

        BitmapEntry entry = cache.get(cacheKey);
        if (entry != null) {
            Bitmap bitmap = entry.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }

        ImageGetter.initCache();
        File file = ImageGetter.diskCache.getDiskCache().get(cacheKey);
        if (file != null && file.exists()) {
            // A disk hit is decoded to the host's screen height and width and added to the memory
            // cache; any decode failure is ignored.
            try {
                Bitmap bitmap = BitmapLoader.decodeFile(file, fragment.host.screenHeight, fragment.host.screenWidth);
                cache.put(new BitmapEntry(cacheKey, bitmap));
            } catch (Exception ignore) {}
        }

        return null;
    }

    @Override
    protected Bitmap cacheStream(String cacheKey, InputStream stream) {
        Bitmap bitmap;
        try {
            ImageGetter.initCache();
            telecom.mdesk.utils.cache.ImageGetter cache = ImageGetter.diskCache;
            DiskCache<String> diskCache = cache.getDiskCache();
            diskCache.put(cacheKey, stream);
            File file = diskCache.get(cacheKey);
            if (downloading) {
                // Cleared before the copy, so the copy and the success toast happen at most once
                // per download.
                downloading = false;
                cacheFileInfo(file);
                ImageProgress progress = new ImageProgress(this);
                progress.kind = 1;
                publishProgress(progress);
            }
            // Decoding is bounded by the host's screen height and width.
            bitmap = BitmapLoader.decodeFile(file, fragment.host.screenHeight, fragment.host.screenWidth);
            cache.put(new BitmapEntry(cacheKey, bitmap));
            return bitmap;
        } catch (CacheException e) {
            Logger.error("ImageGetter", "cacheInputStream error", e);
            return null;
        } catch (FileNotFoundException e) {
            Logger.error("ImageGetter", "cacheInputStream error", e);
            return null;
        } catch (IOException e) {
            Logger.error("ImageGetter", "cacheInputStream error", e);
            return null;
        } finally {
            IoUtils.closeQuietly((Closeable) null);
        }
    }

    @Override
    protected Object doInBackground2(Object[] params) {
        return fetchImageInBackground(params);
    }

    @Override
    protected String buildKey(Object download) {
        return CloudEntryUtil.getPreviewKey((BackupEntry) download);
    }

    @Override
    public void loadImage(Object entry, ImageView view) {
        // Entry point from the parent type; the object must be a BackupEntry.
        loadImage((BackupEntry) entry, view);
    }
    
    public void loadImage(BackupEntry entry, ImageView view) {
        this.entry = entry;
        imageView = view;

        String key = CloudEntryUtil.getPreviewKey(entry);
        // If this view is already waiting on the same key, nothing is restarted.
        if (pendingImageViews.isPending(key, view)) {
            return;
        }
        
        // Hidden again in deliverResult, and for downloads also when the completion progress
        // arrives.
        fragment.progressBar.setVisibility(View.VISIBLE);
        fetchImage(key, entry);
    }

    @Override
    protected void deliverResult(TaskResult result) {
        super.deliverResult(result);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected HttpResponse fetchResponse(Object obj) throws ApiErrorException {
        BackupEntry entry = (BackupEntry) obj;
        return fragment.host.folderFragment.uploadBackup(entry);
    }
    
    @Override
    protected TaskResult fetchImageInBackground(Object... params) {
        if (params.length <= 0) {
            return null;
        }
        if (!(params[0] instanceof String)) {
            return null;
        }
        String key = (String) params[0];
        if (StringUtils.isEmpty(key)) {
            return null;
        }

        if (!downloading) {
            BackupEntry entry = (BackupEntry) params[1];

            // Load thumbnail
            String thumbKey = CloudEntryUtil.getThumbnailKey(entry);
            // The thumbnail is published before the slower preview lookup so the view has
            // something to show; a thumbnail missing from the cache publishes a null bitmap.
            Bitmap thumb = getCachedBitmap(thumbKey);
            ImageProgress thumbProgress = new ImageProgress(this);
            thumbProgress.bitmap = thumb;
            thumbProgress.kind = 0;
            publishProgress(thumbProgress);

            // Load original
            Bitmap cached = loadFromCache(key);
            if (cached != null) {
                return new TaskResult(key, cached);
            }

            // Reuses an earlier download by streaming that file through cacheStream; if the file
            // cannot be opened, the exception is printed and control falls through to the parent
            // loader.
            if (entry.isDownloaded()) {
                String downloadPath = entry.getDownloadPath();
                if (!TextUtils.isEmpty(downloadPath)) {
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(entry.getDownloadPath());
                        Bitmap bitmap = cacheStream(key, stream);
                        return new TaskResult(key, bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(stream);
                    }
                }
            }
        } else {
            // The file is already in the disk cache: copy it to the download target
            ImageGetter.initCache();
            telecom.mdesk.utils.cache.ImageGetter cache = ImageGetter.diskCache;
            File file = cache.getDiskCache().get(key);
            // Only when the preview is already on disk; otherwise downloading stays true and the
            // parent loader's fetch reaches cacheStream, which performs the copy.
            if (file != null && file.exists()) {
                try {
                    cacheFileInfo(file);
                    ImageProgress progress = new ImageProgress(this);
                    progress.kind = 1;
                    publishProgress(progress);
                    downloading = false;
                } catch (Exception ignore) {}
            }
        }
        
        // Reached when nothing local produced a result, and also after the downloading branch even
        // when the copy was already done.
        return super.fetchImageInBackground(params);
    }

    /**
     * Resolves localFile first: a full card, an unmounted card and any other failure each get
     * their own toast and stop the download. An existing file raises the activity's confirmation
     * panel, and only confirming (onStart) sets downloading and starts the load.
     */
    public void download(final BackupEntry entry, final ImageView view) {
        try {
            localFile = fragment.host.getLocalFile(entry);
        } catch (StorageException e) {
            Toast.makeText(fragment.host.getActivity(), StringResourceIds.sdcard_full, Toast.LENGTH_LONG).show();
            return;
        } catch (LoadException e) {
            Toast.makeText(fragment.host.getActivity(), StringResourceIds.error_download_sdcard_unmount, Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            Toast.makeText(fragment.host.getActivity(), StringResourceIds.download_file_failed, Toast.LENGTH_LONG).show();
            return;
        }
        if (localFile.exists()) {
            // Marks the confirmation as pending; both callbacks clear it.
            fragment.deleting = true;
            CloudManagerActivity activity = fragment.host.getCloudManagerActivity();
            activity.setConfirmInfo(fragment.host.getString(StringResourceIds.confirm_replace));
            activity.setConfirmPanelVisible(true);
            activity.setConfirmListener(new CloudCallback() {

                @Override
                public void onStart() {
                    downloading = true;
                    loadImage(entry, view);
                    fragment.clearDeleting();
                }

                @Override
                public void onFinish() {
                    fragment.clearDeleting();
                }
            });
        } else {
            downloading = true;
            loadImage(entry, view);
        }
    }

    /**
     * Copies the cached file to localFile, passes its canonical path to netFolderManager.scanFile,
     * saves a FileMapEntry with user id, entry id, size, modified time, path and partial MD5, and
     * marks the entry downloaded at that path. An exception from copyFile goes to the caller;
     * later failures are only logged, leaving the entry unmarked although the copy exists.
     */
    private void cacheFileInfo(File file) throws IOException {
        long aBackupId = entry.getId();
        StorageUtils.copyFile(file, localFile);

        FileMapEntry fileInfo = new FileMapEntry();
        fileInfo.userId = ServerRequests.getUserId();
        fileInfo.fileId = aBackupId;
        fileInfo.fileSize = localFile.length();
        // Size and modified time are read after the copy, so they describe the local file.
        fileInfo.fileLastModified = localFile.lastModified();

        String localPath;

        try {
            localPath = localFile.getCanonicalPath();
            fileInfo.localPath = localPath;
            fragment.host.netFolderManager.scanFile(localPath, null);

            FileInputStream stream = null;
            try {
                stream = new FileInputStream(localFile);
                // The hash is computed from the local copy, not the cache file.
                fileInfo.md5 = Md5Utils.partialMd5(stream);
                fragment.host.netFolderHelper.getFileMapDao().saveFileMap(fileInfo);
                entry.setDownloaded(true);
                entry.setDownloadPath(localPath);
            } catch (FileNotFoundException e) {
                Logger.warn("ImageGetter", e);
            } finally {
                IoUtils.closeQuietly(stream);
            }
        } catch (IOException e) {
            Logger.warn("ImageGetter", "get file information failed", e);
        } catch (DatabaseClosedException e) {
            Logger.warn("ImageGetter", "添加或更新网络文件数据库时出错", e);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((TaskResult) result);
    }
    
    @Override
    protected void onProgressUpdate(Object... values) {
        if (values != null) {
            ImageProgress progress = (ImageProgress) values[0];
            if (progress != null) {
                switch (progress.kind) {
                case 0:
                    imageView.setImageBitmap(progress.bitmap);
                    break;
                case 1:
                    Toast.makeText(fragment.host.getActivity(), StringResourceIds.download_success, Toast.LENGTH_LONG).show();
                    fragment.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
