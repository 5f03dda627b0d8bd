/*
 * Builds a zip backup of selected phone data and files in the app's cache directory, uploads it to
 * a server with its metadata, and then can also back up user apps. Progress goes to a view
 * obtained from the task registry. The caller passes one BackupMetaData as the execute parameter.
 * backupInBackground walks its entry list: it turns messages, call logs and contacts into JSON zip
 * entries, lets SettingsBackup write the settings, and copies plain files. AsyncProgressReporter
 * instances publish updates, and onProgressUpdate forwards them to the view. setAppBackupOptions
 * must be called before execution for apps to be included. The temporary zip is deleted on every
 * path, and the background result is always null.
 */
package telecom.mdesk.backup;

import org.codehaus.jackson.map.ObjectMapper;
import org.apache.commons.io.FilenameUtils;
import org.apache.http.entity.mime.FormBodyPart;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;


import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.params.BasicHttpParams;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.util.AsyncProgressReporter;
import telecom.mdesk.cloud.util.PercentInPlaceText;
import telecom.mdesk.cloud.util.TaskProgressText;
import telecom.mdesk.cloud.util.UserAppAdapter;
import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.LengthAwareEntity;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.ProgressInputStream;
import telecom.mdesk.utils.ProgressSegments;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.StreamUtils;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.data.CallLogStore;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.data.MmsDAO;
import telecom.mdesk.utils.data.SettingsBackup;
import telecom.mdesk.utils.data.SmsProviderStore;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;

public class BackupTask extends CancellableAsyncTask {
    private static final String tag = BackupTask.class.getSimpleName();
    private static final Object lock3 = new Object();
    /**
     * Shared by all tasks in the process and indexed by type: 0 is contacts, 1 is SMS and MMS, 2
     * is call log. markBackupType stops posting the recover-mode tip for a type once its toast has
     * run.
     */
    public static boolean[] tipShown = {false, false, false};
    Context context;
    private ServerClient httpClient;
    private ObjectMapper dataWriter;
    /**
     * When true, progress uses two fixed segments, 0 to 1 and 1 to 100, instead of ranges weighted
     * by entry count.
     */
    private boolean simpleProgress = false;
    private boolean hasPending = false;
    private int retryCount = 6;
    /**
     * Set only through setAppBackupOptions. When true, apps are backed up after a successful
     * upload, or instead of one when there are no entries.
     */
    private boolean backupApps = false;
    private boolean forceLogin = false;
    private TaskProgress progressView;
    /**
     * Passed as the name of the upload request built by the HTTP client.
     */
    private String requestName = "network backup";
    private URI serverUri = null;

    /**
     * Shows the success message only if the task was not cancelled and the view's state is not 3.
     * Every failure path in backupInBackground calls cancel, so the isCancelled check keeps those
     * runs from reporting success.
     */
    public void onBackupFinished(BackupMetaData success) {
        super.onPostExecute(success);
        if (!isCancelled() && this.progressView.state != 3) {
            this.progressView.complete(this.context.getString(StringResourceIds.backup_succeed));
        }
    }

    public BackupTask(Context context, ServerClient httpClient, URI serverUri) {
        this.context = context;
        this.httpClient = httpClient;
        this.serverUri = serverUri;
        // Registers this task with the TaskRegistry from ServiceLocator and keeps the returned
        // view for all status, progress and failure messages.
        this.progressView = ServiceLocator.resolve(TaskRegistry.class).createTask(this);
        this.progressView.setTitle(this.context.getString(StringResourceIds.backup_progress_title));
        this.dataWriter = JsonHelper.getMapper();
    }

    /**
     * Works on a copy sorted by name length. Every name seen goes into a map with a counter. A
     * later entry with the same name is renamed to its base name, the incremented counter and its
     * extension, and the new name is registered with counter 0.
     */
    private List<BackupEntry> sortAndRenameDuplicates(List<BackupEntry> filelist) {
        ArrayList<BackupEntry> files = new ArrayList<>(filelist);
        Collections.sort(files, new BackupEntrySizeComparator(this));
        HashMap<String, Integer> map = new HashMap<>();
        Iterator<BackupEntry> it = files.iterator();
        while (it.hasNext()) {
            BackupEntry entry = it.next();
            String name = entry.getFile();
            if (map.containsKey(name)) {
                String base = FilenameUtils.getExtension(name);
                String path = FilenameUtils.getBaseName(name);
                // For example, a second "a.txt" gets count 1 and becomes "a" + 1 + "txt", and a
                // third becomes "a" + 2 + "txt", because the counter for "a.txt" is stored back.
                int count = map.get(name).intValue() + 1;
                String newname = String.valueOf(path) + count + base;
                map.put(name, Integer.valueOf(count));
                entry.setFile(newname);
                map.put(newname, 0);
            } else {
                map.put(name, 0);
            }
        }
        // The sorted copy is discarded. The renames still take effect because both lists hold the
        // same entry objects, so the caller gets the original order with the renamed entries.
        return filelist;
    }

    @Override
    protected final Object computeInBackground(Object[] params) {
        // The execute arguments must really be a BackupMetaData array; any other array type throws
        // ClassCastException here.
        return backupInBackground((BackupMetaData[]) params);
    }

    private BackupMetaData backupInBackground(BackupMetaData... params) {
        BackupMetaData metaData = params[0];
        StringBuilder err = new StringBuilder();
        ServerClient httpClient = this.httpClient;
        // The readiness check runs before anything is written. On failure the view shows the
        // collected error text and the task is cancelled without interrupting.
        if (!SyncronizeService.checkReady(this.context, err)) {
            this.progressView.fail(err.toString());
            cancel(false);
            return null;
        }
        // The zip is named from the current date through the format pattern and made unique in the
        // cache directory. Its name is stored in the metadata that is uploaded later.
        String dateFormat = DateFormat.format("yyyy-MM-dd_backup", System.currentTimeMillis()).toString();
        File file = StorageUtils.getUniqueFile(this.context.getCacheDir(), dateFormat, "zip");
        metaData.setZipFileName(file.getName());
        BufferedOutputStream stream2 = null;
        ZipOutputStream zipOutputStream = null;
        BackupEntry entry2 = null;
        try {
            stream2 = new BufferedOutputStream(new FileOutputStream(file));
            zipOutputStream = new ZipOutputStream(stream2);
            List<BackupEntry> entrylist = metaData.getFileList();
            // With no entries, no data is zipped: apps are backed up if enabled, otherwise the
            // task is cancelled. The empty zip already created is still deleted in the finally
            // block.
            if (entrylist == null || entrylist.size() == 0) {
                Logger.debug(tag, "  no entry to backup");
                Logger.info(tag, "backup app!");
                if (this.backupApps) {
                    backupApps();
                } else {
                    cancel(false);
                }
                return null;
            }
            entrylist = sortAndRenameDuplicates(entrylist);
            metaData.setFileList(entrylist);
            entrylist = metaData.getFileList();
            ProgressSegments progress = null;
            double totalWeight = 0.0d;
            int initialProgress = 0;
            if (this.simpleProgress) {
                progress = new ProgressSegments();
                progress.markRange(0, 1);
                progress.markRange(1, 100);
            } else {
                // For n entries the weight is 0.5 + 1.5n, and the entries share the range from 0
                // to initialProgress. For example, n = 2 gives a weight of 3.5 and initialProgress
                // (2 / 3.5) * 100 = 57, so entries span 0 to 57 and the upload spans 57 to 100. n
                // = 1 gives 50, and large n approaches 66.
                totalWeight = 0.5d + entrylist.size() * 0.5d + entrylist.size();
                initialProgress = (int) ((entrylist.size() / totalWeight) * 100.0d);
                progress = new ProgressSegments();
                BackupHelper.distributeProgressByFileSize(entrylist, progress, initialProgress);
                progress.markRange(initialProgress, 100);
            }
            Iterator<BackupEntry> it = entrylist.iterator();
            while (it.hasNext()) {
                BackupEntry entry = it.next();
                entry2 = entry;
                // Each entry passes through awaitCompletion and moves to its own progress segment
                // before any work on it.
                awaitCompletion();
                progress.advance();
                // Despite the names, step holds the segment's boundary and start holds its length.
                // Reporters receive them in the order boundary, length, just like the upload
                // reporter below.
                double start = progress.rangeLength();
                double step = progress.currentBoundary();
                List<?> slist = null;
                String type = entry.getType();
                if ("backup/mms".equals(type)) {
                    markBackupType(1, entry);
                    // Reads every record from 0 to Integer.MAX_VALUE, then copies the result into
                    // a typed list for JSON serialization.
                    slist = new MmsDAO(this.context).readEntries(0, Integer.MAX_VALUE, 1, AsyncProgressReporter.ofPercent(this, this.context.getString(StringResourceIds.backup_progress_mms), step, start));
                    slist = new MmsList(this, slist);
                } else if ("backup/sms".equals(type)) {
                    markBackupType(1, entry);
                    slist = new SmsProviderStore(this.context).readEntries(0, Integer.MAX_VALUE, 1, AsyncProgressReporter.ofPercent(this, this.context.getString(StringResourceIds.backup_progress_sms), step, start));
                    slist = new SmsList(this, slist);
                } else if ("backup/calllog".equals(type)) {
                    markBackupType(2, entry);
                    slist = new CallLogStore(this.context).readEntries(0, Integer.MAX_VALUE, 0, AsyncProgressReporter.ofPercent(this, this.context.getString(StringResourceIds.backup_progress_calllog), step, start));
                    slist = new CallLogList(this, slist);
                } else if ("backup/contact".equals(type)) {
                    markBackupType(0, entry);
                    // Entry tags shape the contact read flags: 2 is added when
                    // contact_no_backup_photo is true, 32 when contact_with_photo_only is true,
                    // and 1 is always ORed in. With both tags true the flag is 35.
                    boolean nobackPhoto = entry.getTag("contact_no_backup_photo", false).booleanValue();
                    boolean backPhotoOnly = entry.getTag("contact_with_photo_only", false).booleanValue();
                    int nobackPhotoFlag = 0;
                    if (nobackPhoto) {
                        nobackPhotoFlag = 0 | 2;
                    }
                    if (backPhotoOnly) {
                        nobackPhotoFlag |= 32;
                    }
                    slist = new ContactRepository(this.context).readEntries(0, Integer.MAX_VALUE, nobackPhotoFlag | 1, AsyncProgressReporter.ofPercent(this, this.context.getString(StringResourceIds.backup_progress_contact), step, start));
                    slist = new ContactList(this, slist);
                } else if ("backup/settings".equals(type)) {
                    AsyncProgressReporter reporter = AsyncProgressReporter.ofFraction(this, this.context.getString(StringResourceIds.backup_progress_settings), step, start);
                    // Settings write their own zip data straight into zipOutputStream, so the item
                    // count and JSON steps below are skipped for this entry.
                    new SettingsBackup(this.context).backup(zipOutputStream, reporter, metaData.getSettingPreferences());
                    continue;
                } else {
                    String path = entry.getOriginPath();
                    // Entries with no origin path are dropped from the iterated list and get no
                    // zip entry.
                    if (path == null) {
                        Logger.warn(tag, "Remove illegal backup entry");
                        it.remove();
                        continue;
                    }
                    AsyncProgressReporter reporter2 = AsyncProgressReporter.ofPercent(this, this.context.getString(StringResourceIds.backup_progress_file), step, start);
                    File zipFile = new File(path);
                    ZipEntry zentry = new ZipEntry(entry.getFile());
                    // The zip entry uses the possibly renamed file name. The input file is closed
                    // in finally even if the copy throws, and closeEntry runs only after a
                    // complete copy.
                    zipOutputStream.putNextEntry(zentry);
                    FileInputStream fin = new FileInputStream(zipFile);
                    try {
                        StreamUtils.copy(fin, zipOutputStream, zipFile.length(), reporter2);
                    } finally {
                        IoUtils.close(fin);
                    }
                    zipOutputStream.closeEntry();
                    continue;
                }
                awaitCompletion();
                // The record count is stored on the entry, so it travels with the metadata sent to
                // the server.
                entry.setItemCount(slist.size());
                ZipEntry data = new ZipEntry(entry.getFile());
                zipOutputStream.putNextEntry(data);
                // ObjectMapper.writeValue closes its target by default. This wrapper ignores
                // close, so zipOutputStream stays open for closeEntry and for the following
                // entries.
                OutputStream zipStream = new ZipEntryOutputStream(this, zipOutputStream);
                this.dataWriter.writeValue(zipStream, slist);
                zipOutputStream.closeEntry();
                // After each JSON entry the task requests garbage collection and pauses 200 ms. An
                // interrupt during the pause is swallowed and the loop goes on.
                System.gc();
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                }
            }
            // Cleared so that errors during upload are not reported against the last data entry.
            entry2 = null;
            // Closing the zip stream finishes the archive, so the MD5, length and upload below all
            // read a complete file.
            zipOutputStream.close();
            stream2.close();
            Logger.debug("msg", "prepare zip file done!:" + Md5Utils.fileMd5(file));
            // Moves to the final segment, which the upload reporter spans as the bytes of the zip
            // are read.
            progress.advance();
            AsyncProgressReporter uploadReporter = new AsyncProgressReporter(this, new PercentInPlaceText(this.context.getString(StringResourceIds.uploading)), progress.currentBoundary(), progress.rangeLength());
            FileInputStream fileStream2 = new FileInputStream(file);
            ProgressInputStream uploadingStream = new ProgressInputStream(fileStream2, uploadReporter, file.length());
            try {
                LengthAwareEntity lengthEntity = new LengthAwareEntity(uploadingStream, "application/zip", file.getName(), file.length());
                FormBodyPart part = new FormBodyPart("backup.zip", lengthEntity);
                ServerClient client = this.httpClient;
                // Readiness is checked again just before the network upload; this time a failure
                // cancels with interruption.
                if (!SyncronizeService.checkReady(this.context, err)) {
                    this.progressView.fail(err.toString());
                    cancel(true);
                    return null;
                }
                // MD5 and length describe the finished zip, letting the server check the received
                // file.
                metaData.setMd5(Md5Utils.fileMd5(file));
                metaData.setFileLength(file.length());
                metaData.setUploadType("0");
                Request req = this.httpClient.newRequest(this.requestName);
                req.setData(metaData);
                BasicHttpParams reqparams = new BasicHttpParams();
                // Only the connection timeout is set, at 15000 ms; no read timeout is configured
                // here.
                reqparams.setIntParameter("http.connection.timeout", 15000);
                req.setHttpParams(reqparams);
                Response res = this.httpClient.doFileUpload2(this.serverUri, req, Collections.singletonList(part));
                // A nonzero result code becomes an ApiErrorException carrying the server message,
                // which the catch below shows in the view.
                if (res.getRcd().intValue() != 0) {
                    throw new ApiErrorException(this.context, res.getRm());
                }
                Logger.info(tag, "backup app!");
                if (this.backupApps) {
                    // Apps are backed up only after a successful upload. The temporary app entry
                    // means a failure message from BackupHelper refers to apps.
                    entry2 = new BackupEntry("backup/app");
                    backupApps();
                    entry2 = null;
                }
                Logger.info(tag, "backup done!");
            } finally {
                IoUtils.close(uploadingStream);
            }
        } catch (ApiErrorException ex2) {
            Logger.logException(tag, ex2);
            this.progressView.fail(ex2.getMessage());
            cancel(true);
        } catch (AppRuntimeException ex) {
            cancel(true);
        } catch (Exception ex3) {
            // Any other failure is turned into a message by BackupHelper, using the entry being
            // processed at the time (null if none).
            String msg = BackupHelper.getBackupErrorMessage(this.context, ex3, entry2);
            this.progressView.fail(msg);
            cancel(true);
            Logger.error(tag, "...", ex3);
        } finally {
            // The streams are closed and the temporary zip is deleted on every path: success,
            // early return, failure or cancellation.
            IoUtils.close(zipOutputStream);
            IoUtils.close(stream2);
            if (file != null) {
                file.delete();
            }
        }
        return null;
    }

    /**
     * Type 0 is contacts, 1 is SMS and MMS, 2 is call log. If the matching cloud_settings flag is
     * on, the entry gets backup type "1" and the tip is posted to the UI thread unless it has
     * already been shown. Otherwise, and for any other type, the entry gets "0". The context must
     * be an Activity whenever a flag is on.
     */
    private void markBackupType(int type, BackupEntry entry) {
        int resid = 0;
        boolean mark = false;
        SharedPreferences pref = this.context.getSharedPreferences("cloud_settings", 0);
        String markType = "0";
        if (type == 0) {
            mark = pref.getBoolean("cloud_backup_settings_contacts", false);
            resid = StringResourceIds.tip_backup_recover_mode_contacts;
        } else if (type == 1) {
            mark = pref.getBoolean("cloud_backup_settings_sms", false);
            resid = StringResourceIds.tip_backup_recover_mode_sms;
        } else if (type == 2) {
            mark = pref.getBoolean("cloud_backup_settings_calllog", false);
            resid = StringResourceIds.tip_backup_recover_mode_calllog;
        }
        if (mark) {
            markType = "1";
            if (!tipShown[type]) {
                ((Activity) this.context).runOnUiThread(new ShowTipRunnable(this, resid, type));
            }
        }
        entry.setBackupType(markType);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.progressView.fail(this.context.getString(StringResourceIds.backup_cancelled));
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Each published update must be a String, a Double and a Boolean in that order; any other
        // shape throws ClassCastException.
        this.progressView.setProgress((String) values[0], ((Double) values[1]).doubleValue(), ((Boolean) values[2]).booleanValue());
    }

    @Override
    protected void onPreExecute() {
        this.progressView.setMessage(this.context.getString(StringResourceIds.backup_start));
    }

    @Override
    protected void onPostExecute(Object result) {
        onBackupFinished((BackupMetaData) result);
    }

    /**
     * Reloads the app list through UserAppBackupRestoreActivity when the selector has none, or
     * when forceLogin is set and the apps are not marked changed. It then backs up the checked
     * apps with progress running from 0 to the selected count.
     */
    private void backupApps() {
        UserAppAdapter appadapter = new UserAppAdapter(this.context, this.httpClient);
        BackupAppSelector callback = ServiceLocator.resolve(BackupAppSelector.class);
        if (callback.getApps() == null || (this.forceLogin && !callback.isAppsChanged())) {
            UserAppBackupRestoreActivity.loadApps(false, this.context, 5, this.forceLogin, null, new AppBackupCallback(this, callback));
        }
        awaitCompletion();
        appadapter.setItems(callback.getCheckedApps());
        appadapter.setMode(UserAppBackupRestoreActivity.backupMode);
        // Starts the operation only when at least one app was marked waiting, so an empty
        // selection publishes no app progress.
        if (appadapter.markSelectedWaiting() > 0) {
            double appLength = appadapter.countSelected();
            AsyncProgressReporter appProgressReporter = new AsyncProgressReporter(this, new TaskProgressText(appadapter, this.context.getString(StringResourceIds.backup_progress_app), this.context.getString(StringResourceIds.backup_progress_app_loading)), 0.0d, appLength);
            appadapter.startOperation(appProgressReporter);
        }
    }

    /**
     * Must be called before execution. backupApps turns on the app step, and forceLogin is passed
     * to the loader and can force a reload of the app list.
     */
    public final void setAppBackupOptions(boolean backupApps, boolean forceLogin) {
        this.backupApps = backupApps;
        this.forceLogin = forceLogin;
    }

    public final TaskProgress getProgressView() {
        return this.progressView;
    }
}
