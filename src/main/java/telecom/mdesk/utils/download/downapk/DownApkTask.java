/*
 * Runs one download in the background and mirrors its state into a shared TaskProgress record and
 * a DownloadNotification. start or resume stores the DownloadInfo, attaches the notification as a
 * listener on the record, launches the task and files it in a static map under the URI. In the
 * background, runDownload prepares a ".temp" file and runs a HistoryAdapter, keeping its result in
 * runResult or the thrown exception in exception. onProgress, cancel and reset publish integer
 * codes that onProgressUpdate passes to handleStatus; when the run ends or is cancelled,
 * handleResult maps the result's status onto the same codes: 0 pending, 1 or 5 progress, 6
 * success, 2 failure, 4 paused, 3 cancelled.
 */
package telecom.mdesk.utils.download.downapk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.WeakHashMap;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.utils.Cancelable;
import telecom.mdesk.utils.DownloadNotification;
import telecom.mdesk.utils.Finishable;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Resettable;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.download.BackupLoadCallback;
import telecom.mdesk.utils.download.DownloadCallback;
import telecom.mdesk.utils.download.DownloadInfo;
import telecom.mdesk.utils.download.DownloadInfoLoader;
import telecom.mdesk.utils.download.DownloadSettings;
import telecom.mdesk.utils.download.EngineMenu;
import telecom.mdesk.utils.download.HistoryAdapter;
import telecom.mdesk.utils.download.ImageLoader2;
import telecom.mdesk.utils.http.ExceptionMessages;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.data.RecommendAppInfo;

public class DownApkTask extends CancellableAsyncTask implements Cancelable, DownloadCallback, Resettable, Finishable {

    /**
     * Running tasks keyed by download URI. Keys are weak, so an entry can vanish once nothing else
     * holds that URI string. The constructor's local variable named tasks shadows this field.
     */
    private static WeakHashMap<String, DownApkTask> tasks = new WeakHashMap<String, DownApkTask>();;

    protected Context context;

    protected TaskProgress taskInfo;

    public DownApkTask(Context context) {
        this(context, null);
    }

    /**
     * A passed-in record is taken over: its previous owner, if Finishable, gets onFinished, which
     * detaches its notification listener, and this task becomes the owner. Without a record, the
     * registry creates a new one.
     */
    public DownApkTask(Context context, TaskProgress task) {
        super();
        this.context = context.getApplicationContext();
        TaskRegistry tasks = ServiceLocator.resolve(TaskRegistry.class);
        if (task != null) {
            taskInfo = task;
            if (taskInfo.task != null)
                if (taskInfo.task instanceof Finishable)
                    ((Finishable) taskInfo.task).onFinished();
            taskInfo.task = this;
            Logger.debug("DownApkTask", "Retrive Download Task. (" + taskInfo.id + ")");
        } else {
            taskInfo = tasks.createTask(this);
            Logger.debug("DownApkTask", "New Download Task. (" + taskInfo.id + ")");
        }
    }

    /**
     * Maps four result codes to their own string resources and returns defaultMessage for any
     * other code. For example, 199 gives the "sdcard not mounted" text and 200 gives
     * defaultMessage.
     */
    private String getStatusMessage(int status, String defaultMessage) {
        int messageRes = 0;
        switch (status) {
        case 193:
            messageRes = StringResourceIds.download_failed_autopause;
            break;
        case 199:
            messageRes = StringResourceIds.download_failed_sdcard_notmount;
            break;
        case 198:
            messageRes = StringResourceIds.download_failed_sdcardfull;
            break;
        case 490:
            messageRes = StringResourceIds.download_canceled;
            break;
        }
        if (messageRes != 0)
            return context.getString(messageRes);
        else
            return defaultMessage;
    }

    /**
     * Optional destination set through setOutputFile; download passes its path to the loader, or
     * null when it is unset.
     */
    private File outputFile;

    /**
     * Set only when runDownload throws. The failure branch and handleResult read it.
     */
    private Exception exception;

    /**
     * Returns null in every case; the outcome travels in runResult or exception, which
     * handleResult reads afterwards.
     */
    private Void runDownload() {
        try {
            // With a hint path, the parent directories and an empty "<hint>.temp" file are created
            // before the run starts. With no hint, nothing is prepared here.
            if (downloadTask.hint != null) {
                String tempPath = downloadTask.hint + ".temp";
                File temp = new File(tempPath);
                File dir = temp.getParentFile();
                if (!dir.exists())
                    dir.mkdirs();
                if (!temp.exists())
                    temp.createNewFile();
            }

            // Lazily creates the shared DownloadSettings instance on first use.
            if (DownloadSettings.sInstance == null)
                DownloadSettings.sInstance = new DownloadSettings(context);
            HistoryAdapter runner = new HistoryAdapter(context, new EngineMenu(context),
                    downloadTask, DownloadSettings.sInstance, this);
            Logger.debug("DownApkTask", "DownloadRunner Started. (" + taskInfo.id + ")");
            // If anything above throws, runResult stays null and the exception is kept instead.
            this.runResult = runner.run();
            Logger.debug("DownApkTask", "DownloadRunner Stoped. (" + taskInfo.id + ")");
        } catch (Exception e) {
            Logger.error("DownApkTask", "", e);
            this.exception = e;
            if (receiver != null && receiverRegistered)
                context.unregisterReceiver(receiver);
        }
        return null;
    }

    @Override
    protected final Object computeInBackground(Object[] params) {
        return runDownload();
    }

    /**
     * The returned value is downloadTask as set by start, so it is the same object that was just
     * obtained.
     */
    public final DownloadInfo download(String uri, String title) {
        String fileName = null;
        if (outputFile != null)
            fileName = outputFile.getPath();
        DownloadInfo downloadInfo = DownloadInfoLoader.obtain(context, null, uri, fileName);
        start(downloadInfo, title);
        return downloadTask;
    }

    public final DownloadInfo downloadApp(RecommendAppInfo appInfo) {
        String title = appInfo.getTitle();
        // The raw download URL is normalized through ServerConfig before it is used.
        String uri = ServerConfig.normalizeUrl(appInfo.getDownloadurl());
        return download(uri, title);
    }

    /**
     * The current download. start and resume set it before anything else runs, and most methods
     * dereference it without a null check.
     */
    protected DownloadInfo downloadTask;

    /**
     * Result of the runner. It stays null until the run finishes and remains null if the run
     * threw.
     */
    protected BackupLoadCallback runResult;

    /**
     * Builds the notification once and reuses it after that. It reads downloadTask.id, so
     * downloadTask must be set first. Worked examples of the folding: id 100000 becomes 2, and id
     * -5 becomes 99993.
     */
    public DownloadNotification createNotificationHandler(String title) {
        if (notificationHandler == null) {
            long id = downloadTask.id;
            // keep the notification id within 0..99998
            while (id < 0)
                id += 99998;
            while (id > 99998)
                id -= 99998;
            notificationHandler = new DownloadNotification(context, taskInfo, (int) id);
            setTitle(title);
        }
        return notificationHandler;
    }

    /**
     * Created lazily by createNotificationHandler and shared by the success, pause and cancel
     * branches.
     */
    protected DownloadNotification notificationHandler;

    /**
     * Writes 490, the code getStatusMessage treats as cancelled, into the DownloadInfo. It then
     * publishes status 3, which runs the cancel branch of handleStatus.
     */
    @Override
    public final void cancel() {
        if (downloadTask != null)
            downloadTask.retryCount = 490;
        this.publishProgress(3);
    }

    /**
     * Each branch runs between setting suspended to true and the call to taskInfo.resume() in
     * finally, so resume still happens if a branch throws.
     */
    public void handleStatus(int status) {
        this.taskInfo.suspended = true;
        try {
            switch (status) {
            case 0:
                Logger.debug("DownApkTask", "Pending. (" + taskInfo.id + ")");
                this.taskInfo.setMessage((String) null);
                this.taskInfo.setPendingIntent((PendingIntent) null);
                break;
            case 1:
            case 5:
                // Percentage = timeAdded × 100 / length, for example 250 of 1000 gives 25.0. A
                // length of 0 gives Infinity, or NaN when timeAdded is also 0.
                double val = ((double) downloadTask.timeAdded) * 100.0
                        / ((double) downloadTask.length);
                this.taskInfo.setProgress(null, val, true);
                break;
            case 6:
                // A success without a path is handled as a failure by re-entering with code 2.
                if (this.runResult.path == null) {
                    this.handleStatus(2);
                } else {
                    Logger.debug("DownApkTask", "Success. (" + taskInfo.id + ")");
                    // strip the ".temp" suffix
                    File file = new File(runResult.path.substring(0,
                            runResult.path.length() - 5));
                    this.taskInfo.complete(this.context
                            .getString(StringResourceIds.download_complete_install));
                    PendingIntent newPendingIntent = null;
                    if (notificationHandler != null) {
                        Intent intent = IntentFactory.createInstallIntent(file, context,
                                notificationHandler.getNotificationId());
                        // Using the current time as the request code gives each completion its own
                        // PendingIntent instead of one that matches an earlier intent.
                        newPendingIntent = PendingIntent.getActivity(this.context,
                                Math.abs((int) System.currentTimeMillis()), (Intent) intent, PendingIntent.FLAG_IMMUTABLE);
                    }
                    this.taskInfo.setPendingIntent(newPendingIntent);
                    // Files under the external-storage launcher/download/telecom.mdesk directory
                    // also open the installer straight away, not only from the notification.
                    if (runResult.path.contains(Environment.getExternalStorageDirectory()
                            + "/launcher/download/telecom.mdesk") && notificationHandler != null) {
                        Intent intent = IntentFactory.createInstallIntent(file, context,
                                notificationHandler.getNotificationId());
                        context.startActivity(intent);
                    }
                }
                break;
            case 2:
                Logger.debug("DownApkTask", "Terminated. (" + taskInfo.id + ")");
                // The message comes from the stored exception, falling back to the generic
                // download_error text.
                String errorMessage = ExceptionMessages.getErrorMessage(context, exception,
                        context.getString(StringResourceIds.download_error));
                this.taskInfo.fail(errorMessage);
                this.taskInfo.setPendingIntent((PendingIntent) null);
                break;
            case 4:
                {
                    Logger.debug("DownApkTask", "Paused. (" + taskInfo.id + ")");
                    // With no result, the message is plain "paused". Otherwise the result code
                    // picks it; for example, 198 gives "sdcard full", and an unmapped code gives
                    // the autopause text.
                    String message = this.runResult == null ? this.context
                            .getString(StringResourceIds.download_paused)
                            : this.getStatusMessage(
                                    runResult.status,
                                    this.context.getString(StringResourceIds.download_failed_autopause));
                    // State 2 is the value resume() checks before it moves the record back to 1.
                    this.taskInfo.state = 2;
                    this.taskInfo.appendMessage(message, true);
                    this.taskInfo.publish();
                    if (this.notificationHandler != null) {
                        // The resume action is attached only when a notification exists.
                        this.taskInfo.intent = notificationHandler.createResumeIntent(context,
                                downloadTask, -1);
                        this.taskInfo.setPendingIntent(notificationHandler.createResumePendingIntent(
                                context, downloadTask));
                    }
                }
                break;
            case 3:
                Logger.debug("DownApkTask", "Canceld. (" + taskInfo.id + ")");
                String message = this.getStatusMessage(
                        490,
                        this.context.getString(StringResourceIds.unknown_network_error));
                // A record already in state 4 is not marked failed again. The partial file and the
                // notification are still removed.
                if (taskInfo.state != 4) {
                    if (message == null)
                        message = this.context
                                .getString(StringResourceIds.download_terminated);
                    this.taskInfo.fail(message);
                    this.taskInfo.setPendingIntent((PendingIntent) null);
                }
                // Deletes the DownloadInfo's file so no partial download remains.
                if (downloadTask.fileName != null)
                    new File(downloadTask.fileName).delete();
                if (this.notificationHandler != null)
                    notificationHandler.cancel();
                break;
            default:
                Logger.error("DownApkTask", "unsupport status: " + status);
            }
        } finally {
            this.taskInfo.resume();
        }
    }

    /**
     * Also reached from onCancelled. Codes 193, 200 and 490 map directly to paused, success and
     * cancelled. For any other code, ImageLoader2.isError decides failure. Otherwise 2xx, 4xx and
     * 5xx count as success, and the rest count as paused. For example, 302 not flagged by isError
     * ends as paused.
     */
    public void handleResult(Void unused) {
        super.onPostExecute(unused);
        if (runResult != null) {
            int status = runResult.status;
            switch (status) {
            case 193:
                this.handleStatus(4);
                break;
            case 200:
                this.handleStatus(6);
                break;
            case 490:
                this.handleStatus(3);
                break;
            default:
                if (ImageLoader2.isError(status))
                    this.handleStatus(2);
                else {
                    boolean isSuccess = (status >= 200 && status < 300)
                            || (status >= 400 && status < 600);
                    if (isSuccess) {
                        Logger.info("DownApkTask", "Unkown download status: " + status);
                        this.handleStatus(6);
                    } else {
                        this.handleStatus(4);
                    }
                }
                break;
            }
        } else {
            // No result and no exception leaves the record untouched apart from a warning.
            if (this.exception != null)
                this.handleStatus(2);
            else
                Logger.warn("DownApkTask", "No Exception, and no download result, what happened?");
        }
    }

    public final void setOutputFile(File file) {
        this.outputFile = file;
    }

    private BroadcastReceiver receiver;

    private boolean receiverRegistered = false;

    /**
     * Re-attaches the notification and clears the old action and message. Only a paused record
     * (state 2) is moved back to running (1), but the task is executed in every case.
     */
    public final void resume(DownloadInfo task) {
        Logger.debug("DownApkTask", "Resumming...(" + taskInfo.id + ")");
        downloadTask = task;
        DownloadNotification handler = createNotificationHandler(taskInfo.title);
        this.taskInfo.setPendingIntent((PendingIntent) null);
        this.taskInfo.appendMessage("", true);
        this.taskInfo.addListener(handler);
        if (taskInfo.state != 2) {
            Logger.info("TaskManager", "Task (" + taskInfo.id + ") was not paused, can't be continued.");
        } else {
            taskInfo.state = 1;
            taskInfo.appendMessage("", true);
            taskInfo.publish();
        }
        this.executeDefault(new Void[0]);
        // Registered after launch under the DownloadInfo's URI, replacing any earlier task for
        // that URI.
        tasks.put(task.uri, this);
    }

    /**
     * downloadTask is assigned first because both createNotificationHandler and onPreExecute read
     * it.
     */
    public final void start(final DownloadInfo task, final String title) {
        downloadTask = task;
        taskInfo.setTitle(title);
        DownloadNotification handler = createNotificationHandler(title);
        this.taskInfo.addListener(handler);
        this.executeDefault(new Void[0]);
        tasks.put(task.uri, this);
    }

    /**
     * Marks the DownloadInfo with state 1, then publishes 4 so the paused branch of handleStatus
     * runs.
     */
    @Override
    public final void reset() {
        Logger.info("DownApkTask", "Pausing...(" + taskInfo.id + ")");
        if (downloadTask != null)
            downloadTask.setState(1);
        this.publishProgress(4);
    }

    /**
     * Sets the three notification texts by joining a resource string and the title with two
     * spaces. Without a notification it only logs.
     */
    public final void setTitle(String title) {
        DownloadNotification n = notificationHandler;
        if (n == null)
            Logger.error("DownApkTask", "setTitle: mNotificationViewHandler is null");
        else {
            n.setBaseTitle(context.getString(StringResourceIds.download_title) + "  " + title);

            n.setStartText(context.getString(StringResourceIds.download_started) + "  " + title);

            n.setSucceedText(title + "  " + context.getString(StringResourceIds.download_success));
        }
    }

    /**
     * Called when a new task takes over this record, so the old notification stops receiving its
     * updates.
     */
    @Override
    public final void onFinished() {
        if (notificationHandler != null)
            taskInfo.removeListener(notificationHandler);
    }

    /**
     * Runner callback; publishing 1 sends the record through the progress branch.
     */
    @Override
    public final void onProgress() {
        this.publishProgress(1);
    }

    public final TaskProgress getTaskInfo() {
        return taskInfo;
    }

    /**
     * Cancellation still ends in handleResult, so whatever runResult or exception holds decides
     * the final state.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        this.handleResult(null);
    }

    @Override
    public void onPostExecute(Object result) {
        this.handleResult((Void) result);
    }

    /**
     * Resets the DownloadInfo to state 0 before the run. It needs downloadTask to be set already.
     */
    @Override
    protected void onPreExecute() {
        downloadTask.setState(0);
        super.onPreExecute();
    }

    /**
     * The first published value is the status code that handleStatus switches on.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        this.handleStatus((Integer) values[0]);
    }

}
