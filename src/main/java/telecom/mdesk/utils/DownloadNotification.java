/*
 * Extends ProgressNotifier to shape download notifications. buildNotification makes a pause/cancel
 * dialog the tap target while the task is in state 0 or 1, and createFlags applies one fixed
 * display style for states 2 to 4. The dialog is reached through a PendingIntent whose extras
 * carry ResourceMessage, CancelDialogMessage, PauseTaskAction and CancelTaskAction values. Resume
 * intents are built per running process, as a broadcast or an activity intent depending on an app
 * flavor switch, and a static helper posts one-off notifications outside the progress flow.
 */
package telecom.mdesk.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.download.DownloadInfo;
import telecom.mdesk.widget.SimpleAlertDialogActivity;
import telecom.mdesk.widget.SimpleAlertDialogActivityRemote;
import telecom.mdesk.widget.ThemeSimpleAlertDialogActivityOthers;

public class DownloadNotification extends ProgressNotifier {
    private static final String TAG = DownloadNotification.class.getSimpleName();

    private String title;

    private String message;

    private final Context context;
    
    private int defaultIcon = android.R.drawable.stat_sys_download_done;

     /**
      * One flags object built in each constructor and reused by createFlags for states 2, 3 and 4;
      * the three booleans are passed to ProgressDisplayFlags as given.
      */
     private ProgressDisplayFlags notificationStyle;

    public DownloadNotification(Context context, TaskProgress task) {
        super(context, task);

        notificationStyle = new ProgressDisplayFlags(
                this,
                false,
                true,
                false);

        this.context = context;
    }

    public DownloadNotification(Context context, TaskProgress task, int id) {
        super(context, task, id);

        notificationStyle = new ProgressDisplayFlags(
                this,
                false,
                true,
                false);

        this.context = context;
    }

    @Override
    protected final android.app.Notification buildNotification(Notification notification,
            TaskProgress task) {
        Notification toReturn = super.buildNotification(notification, task);

        // For states 0 and 1, which PauseTaskAction also treats as the only running states, the
        // superclass content intent is replaced by one that opens the dialog; every other state
        // keeps the superclass intent.
        switch (task.state) {
            case 0:
            case 1: {
                ProcessChecker processChecker = ProcessChecker.getInstance(context);
                Intent intent = null;
                // The dialog activity depends on the running process: remote is checked first,
                // then others, and any other process gets the default activity.
                if(processChecker.isRemoteProcess())
                    intent = new Intent(context, SimpleAlertDialogActivityRemote.class);
                else if(processChecker.isOthersProcess())
                    intent = new Intent(context, ThemeSimpleAlertDialogActivityOthers.class);
                else
                    intent = new Intent(context, SimpleAlertDialogActivity.class);
                
                // The notification title becomes the dialog message through CancelDialogMessage.
                String msg = getTitle();

                PendingIntent pi = buildActionIntent(msg, intent);

                toReturn.contentIntent = pi;
                break;
            }
        }
        
        return toReturn;
    }

    private PendingIntent buildActionIntent(String msg, Intent intent) {
        // Every text extra is a TitleProvider that yields text once given a Context:
        // ResourceMessage for fixed string ids, CancelDialogMessage for the formatted prompt.
        intent.putExtra("extras.title", new ResourceMessage(
                StringResourceIds.warning));
        intent.putExtra("extras.message", new CancelDialogMessage(
                msg));
        intent.putExtra("extras.positive.text",
                new ResourceMessage(StringResourceIds.btn_download_pause));
        // Pause and cancel both receive the task id first and this notification's id second; the
        // negative button gets text but no action.
        intent.putExtra("extras.positive.action", new PauseTaskAction(task.id, notificationId));
        intent.putExtra("extras.neutral.text",
                new ResourceMessage(StringResourceIds.btn_download_cancel));
        intent.putExtra("extras.neutral.action", new CancelTaskAction(task.id, notificationId));
        intent.putExtra("extras.negative.text",
                new ResourceMessage(StringResourceIds.cancel));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // The request code comes from the clock so each build gets its own PendingIntent; these
        // intents share component and have no data, so with a fixed code FLAG_UPDATE_CURRENT would
        // let one task's extras overwrite another's. The int cast keeps the low 32 bits and
        // Math.abs makes it non-negative except for Integer.MIN_VALUE.
        PendingIntent pi = PendingIntent.getActivity(context,
                Math.abs((int) System.currentTimeMillis()), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pi;
    }

    /**
     * Posts a standalone auto-cancelling notification under the given id, with the title used as
     * both ticker and content title; it does not go through ProgressNotifier.
     */
    public static void showNotification(Context context, int id, String title, String message, PendingIntent contentIntent) {
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(
                context);
        builder.setSmallIcon(DrawableRes.common_res_launcher_home_small);
        // DEFAULT_ALL requests the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);

        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.getNotification();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    /**
     * With broadcast resume enabled the result fires a process-specific broadcast, otherwise it
     * starts an activity from createResumeIntent. Both use notificationId as request code, so
     * repeated calls for the same notification and task refresh one pending intent under
     * FLAG_UPDATE_CURRENT.
     */
    public final PendingIntent createResumePendingIntent(Context context, DownloadInfo task) {
        PendingIntent ret = null;
        if (AppFlavor.DesktopCapability.isBroadcastResumeEnabled()) {
            int req = notificationId;
            int requestId = notificationId;
            Uri uri = task
                    .getContentUri();
            
            ProcessChecker processChecker = ProcessChecker.getInstance(context);
            String action = null;
            // Checks run in the order acore, remote, others, cloud; the first match wins, and a
            // process matching none throws before any intent is built.
            if(processChecker.isAcoreProcess())
                action = "telecom.mdesk.action.acore.RESUME_DOWNLOAD";
            else if(processChecker.isRemoteProcess())
                action = "telecom.mdesk.action.remote.RESUME_DOWNLOAD";
            else if(processChecker.isOthersProcess())
                action = "telecom.mdesk.action.others.RESUME_DOWNLOAD";
            else if(processChecker.isCloudProcess())
                action = "telecom.mdesk.action.cloud.RESUME_DOWNLOAD";
            if (action == null)
                throw new RuntimeException("没有为进程 " + processChecker.getCurrentProcess()
                        + " 指定Resume Download Action");
            Intent intent = new Intent(action);
            intent.setData(uri);

            intent.putExtra("telecom.mdesk.action.task.id", task.id);
            // The task id and notification id travel as extras next to the task's content URI in
            // the data field.
            intent.putExtra("extra.notification_id", requestId);
            ret = PendingIntent.getBroadcast(context, req, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {

            ret = PendingIntent
                    .getActivity(context, notificationId,
                            createResumeIntent(context, task, notificationId),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return ret;
    }

    public final Intent createResumeIntent(Context context, DownloadInfo task, int requestId) {
        Uri uri = task.getContentUri();
        
        ProcessChecker processChecker = ProcessChecker.getInstance(context);
        String action = null;
        // Same process order as the broadcast path, but the others process gets a different action
        // string here, so the two paths send that process different actions.
        if(processChecker.isAcoreProcess())
            action = "telecom.mdesk.action.acore.RESUME_DOWNLOAD";
        else if(processChecker.isRemoteProcess())
            action = "telecom.mdesk.action.remote.RESUME_DOWNLOAD";
        else if(processChecker.isOthersProcess())
            action = "telecom.mdesk.app_RESUME_DOWNLOAD";
        else if(processChecker.isCloudProcess())
            action = "telecom.mdesk.action.cloud.RESUME_DOWNLOAD";
        if (action == null)
            throw new RuntimeException("没有为进程 " + processChecker.getCurrentProcess()
                    + " 指定Resume Download Action");
        Logger.info("msg", "getResumActivityIntent.....action:"+action);
        Intent intent = new Intent();
        intent.setAction(action);
        // Implicit activity resolution only matches filters that declare CATEGORY_DEFAULT, so the
        // target's filter must list it.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);

        intent.putExtra("telecom.mdesk.action.task.id", task.id);
        intent.putExtra("extra.notification_id", requestId);
        return intent;
    }

    @Override
    public final PendingIntent createContentIntent() {
        PendingIntent toReturn = null;

        // Returns null unless both title and message are set and IntentFactory builds an intent;
        // request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
        // before the new one is made.
        if (title != null && message != null) {
            final Intent intent = IntentFactory.buildIntent(context, title,
                    message);
            if (intent == null) {
                return null;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            
            toReturn = pendingIntent;
        }

        return toReturn;
    }
    
    @Override
    protected final ProgressDisplayFlags createFlags(TaskProgress progress) {
        ProgressDisplayFlags result = null;
        // States 2, 3 and 4 share notificationStyle; any other state, including 0 and 1, defers to
        // ProgressNotifier.
        switch (progress.state) {
            case 2:
            case 3:
            case 4:{
                result = notificationStyle;
                break;
            }

            default:
                result = super.createFlags(progress);
                break;
        }
        return result;
    }
}
