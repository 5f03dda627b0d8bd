/*
 * Opens a cloud file that has no local copy by getting it into the shared disk cache and handing
 * the cached file's path to the controller. openEntry starts the load under the entry's preview
 * key and shows a cancellable progress dialog. The background step uses an existing disk-cache
 * file or lets the parent loader fetch the stream, which cacheStream writes to the cache.
 * applyResult then opens localFile with the entry's MIME type, or shows a failure toast when no
 * file was obtained.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.StringUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

import org.apache.http.HttpResponse;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.utils.ImageGetter;
import telecom.mdesk.utils.ParamImageLoader;
import telecom.mdesk.utils.TaskResult;
import telecom.mdesk.utils.cache.CacheException;
import telecom.mdesk.utils.cache.DiskCache;
import telecom.mdesk.utils.http.ApiErrorException;

final class OpenCloudFileTask extends ParamImageLoader implements DialogInterface.OnCancelListener {

    /**
     * Shown by openEntry and dismissed in applyResult.
     */
    Dialog progressDialog;
    /**
     * Set by the background step or by cacheStream; stays null when the file could not be cached,
     * which selects the failure toast.
     */
    File localFile;
    BackupEntry entry;
    final CloudDriveController fragment;

    public OpenCloudFileTask(CloudDriveController fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected Bitmap cacheStream(String cacheKey, InputStream stream) {
        ImageGetter.initCache();
        DiskCache<String> diskCache = ImageGetter.diskCache.getDiskCache();
        try {
            diskCache.put(cacheKey, stream);
            File file = diskCache.get(cacheKey);
            if (file != null && file.exists()) {
                localFile = file;
            }
        } catch (CacheException e) {
        }
        return null;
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
    protected void applyResult(TaskResult result, Set imageViews) {
        progressDialog.dismiss();

        if (localFile != null) {
            fragment.openDownloadedFile(localFile.getAbsolutePath(), CloudEntryUtil.getMimeType(entry), entry);
        } else {
            Toast.makeText(fragment.host.getActivity(), StringResourceIds.cloud_man_drive_open_cloudfile_failed, Toast.LENGTH_LONG).show();
        }
    }

    public boolean openEntry(BackupEntry entry) {
        // Stored before loading starts because applyResult reads entry for the MIME type; the
        // method always returns false.
        this.entry = entry;
        String key = CloudEntryUtil.getPreviewKey(entry);
        fetchImage(key, entry);
        ButtonProgressDialog dialog = new ButtonProgressDialog(fragment.host.getActivity());
        dialog.setMessage(fragment.host.getString(StringResourceIds.cloud_man_drive_openging_cloudfile));
        // Cancelling the dialog cancels the task with interruption.
        dialog.setOnCancelListener(this);
        progressDialog = dialog;
        progressDialog.show();
        return false;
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

        // An existing cache file under the preview key skips the network fetch entirely.
        ImageGetter.initCache();
        telecom.mdesk.utils.cache.ImageGetter cache = ImageGetter.diskCache;
        File file = cache.getDiskCache().get(key);
        if (file != null && file.exists()) {
            localFile = file;
            return new TaskResult(key, null);
        }

        // The downloaded file is picked up by cacheStream, so the loader's own result is not used
        super.fetchImageInBackground(params);
        return new TaskResult(key, null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel(true);
    }
}
