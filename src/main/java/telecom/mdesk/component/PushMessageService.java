/*
 * Background service that schedules push-message fetches and can hold itself in the foreground.
 * ACTION_START_PUSHMESSAGE and ACTION_NEXT_REQUEST set an RTC alarm whose PendingIntent returns as
 * ACTION_GET_PUSHMESSAGE, which hands the fetch to PushActivityFetchTask. showUpdateNotification
 * turns fetched activities into notifications and forwards them to SyncronizeService. Every start
 * id goes into pendingStartIds, and the service stops itself once all ids are released and
 * persistent mode is off.
 */
package telecom.mdesk.component;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.sync.HighPriorityService;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.push.ActivityPushItem;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.TelecomActivity;
import telecom.mdesk.utils.http.data.TelecomActivityWithInterval;

public class PushMessageService extends HighPriorityService {
    
    /**
     * Persisted through AppPrefs: read in onCreate and saved back in onDestroy.
     */
    private static int alarmRequestId = 0;

    /** Push notifications take this id plus the activity type, one per type. */
    static final int NOTIFICATION_ID_PUSH = 200010;
    
    private NotificationManager notificationManager;
    
    private Notification persistentNotification;
    
    private boolean systemPersistent;
    
    /**
     * Message code 2001 carries a start id in arg1; handling it on the main looper releases that
     * id through removeStartId.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                int startId = msg.arg1;

                removeStartId(startId);
            }
        }

    };
    
    AlarmManager alarmManager;
    
    /**
     * Start ids still in progress, locked on itself because both onStartCommand and the handler
     * touch it. A repeated id is stored once.
     */
    private Set<Integer> pendingStartIds = new LinkedHashSet<Integer>();
    
    /**
     * Tag and retry count taken from the last ACTION_GET_PUSHMESSAGE intent; a missing time extra
     * sets requestTime to 0.
     */
    private String requestTag;
    
    int requestTime = 5;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public void onCreate() {
        super.onCreate();
        if (notificationManager == null) {
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        }
        alarmRequestId = AppPrefs.getPushMessageId(this);
    }
    
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.setPushMessageId(this, alarmRequestId);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        synchronized (pendingStartIds) {
            pendingStartIds.add(startId);
        }

        // A null intent means the system restarted the sticky service; the id is released at once
        // and nothing else runs.
        if (intent == null) {
            sendServiceMessage(startId);
            return getNotificationId() == 0? START_NOT_STICKY:START_STICKY;
        }
        
        String action = intent.getAction();

        if ("telecom.mdesk.component.ACTION_GET_PUSHMESSAGE".equals(action)) {
            requestTag = intent.getStringExtra("telecom.mdesk.component.EXTRA_REQUEST_TAG");
            requestTime = intent.getIntExtra("telecom.mdesk.component.EXTRA_REQUEST_TIME", 0);
            
            // Unlike every other branch, this one does not release its start id here, so the id
            // stays in pendingStartIds.
            new PushActivityFetchTask(this, startId).execute();

        } else if ("telecom.mdesk.component.ACTION_START_PUSHMESSAGE".equals(action)
                || "telecom.mdesk.component.ACTION_NEXT_REQUEST".equals(action)) {
            // Each scheduled fetch gets a fresh random tag and a retry count of 5.
            PendingIntent getRequest = getRequestIntent(this, ServerRequests.randomId(), 5);
            long now = System.currentTimeMillis();
            long triggerAt = AppPrefs.getNextPushMessageTime(this);
            // A stored time that is negative or already past fires at once; e.g. stored 1000 with
            // now 5000 gives triggerAt 5000.
            if (triggerAt < 0 || triggerAt < now) {
                triggerAt = now;
            }
            // RTC, not RTC_WAKEUP, so on a sleeping device the alarm is delivered only when the
            // device next wakes.
            alarmManager.set(AlarmManager.RTC, triggerAt, getRequest);
            Logger.debug("PushMessageService", "schedual next push at time:" + triggerAt);
            sendServiceMessage(startId);
        } else if("telecom.mdesk.component.ACTION_SYSTEM_PERSISTENT".equals(action)) {
            systemPersistent = intent.getBooleanExtra("telecom.mdesk.component.EXTRA_SYSTEM_PERSISTENT", false);
            // Turning persistence on leaves the start id pending. Turning it off leaves the
            // foreground and releases the id so the service can stop.
            if(systemPersistent) {
                enterForeground(getNotificationId(), buildNotification());
            } else {
                leaveForeground(getNotificationId());
                sendServiceMessage(startId);
            }
            
        } else {
            sendServiceMessage(startId);
        }
        return getNotificationId() == 0? START_NOT_STICKY:START_STICKY;
    }
    
    final void sendServiceMessage(int startId) {
        Message m = new Message();
        m.what = 2001;
        m.arg1 = startId;
        // Sent as a message rather than removed directly, so the id is released only after the
        // current onStartCommand returns.
        handler.sendMessageDelayed(m, 0);
    }
    
    @Override
    protected final int getNotificationId() {
        int id;
        if(systemPersistent) {
            id = 200006;
        } else {
            id = 0;
        }
        return id;
    }
    
    protected final void removeStartId(int startId) {
        synchronized (pendingStartIds) {
            pendingStartIds.remove(startId);
            // if there is all count down finished and system persisitent is inactived:
            //        just stopself.
            if (pendingStartIds.isEmpty() && getNotificationId() == 0) {
                stopSelf();
            }
        }
    }
    
    /** After a failed fetch ran out of retries, the next fetch starts with the full retry count. */
    final void resetRequestTime() {
        requestTime = 5;
    }

    /**
     * Shows a notification for each fetched activity the user has not declined (upgrades were
     * filtered by version already); opening it shows the activity in PushDialogActivity. The
     * activities then go on to the sync service as push messages.
     */
    final void showUpdateNotification(TelecomActivityWithInterval activities) {
        Array actList = activities.getActList();
        if (actList == null) {
            return;
        }
        ArrayList<TelecomActivity> contents = actList.getContents(TelecomActivity.class);
        for (TelecomActivity act : contents) {
            // Type 4 is always shown; other types are shown only when AppPrefs2 reports them
            // available.
            if (act.getType() != 4 && !AppPrefs2.isActivityAvailable(this, act.getType())) {
                continue;
            }
            Intent intent = new Intent(this, PushDialogActivity.class);
            intent.putExtra("telecom.mdesk.component.EXTRA_PUSHMESSAGE", new ActivityPushItem(act));
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(DrawableRes.common_res_launcher_home_small);
            builder.setContentTitle(act.getTitle());
            builder.setContentText(act.getDesc());
            builder.setAutoCancel(true);
            // The activity type is both the PendingIntent request code and part of the
            // notification id. A newer activity of the same type therefore replaces the older
            // notification, and FLAG_UPDATE_CURRENT swaps in its extras.
            builder.setContentIntent(PendingIntent.getActivity(this, act.getType(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationManager.notify(NOTIFICATION_ID_PUSH + act.getType(), builder.build());
        }
        // The whole list is forwarded, including activities skipped above.
        addPushMessages(activities);
    }

    // Hands the fetched activities to the sync service to be stored as push messages.
    void addPushMessages(TelecomActivityWithInterval activityWithInterval) {
        Array actList = activityWithInterval.getActList();
        if (actList != null) {
            ArrayList<TelecomActivity> contents = actList.getContents(TelecomActivity.class);
            Intent intent = new Intent("telecom.mdesk.sync.ACTION_ADD_PUSHMESSAGES");
            intent.setClass(this, SyncronizeService.class);
            intent.putParcelableArrayListExtra("telecom.mdesk.sync.EXTRA_PUSH_MESSAGES", contents);
            startService(intent);
        }
    }
    
    static PendingIntent getRequestIntent(Context context, String tag, int time) {
        Intent intent = new Intent("telecom.mdesk.component.ACTION_GET_PUSHMESSAGE");
        intent.setClass(context, PushMessageService.class);
        intent.putExtra("telecom.mdesk.component.EXTRA_REQUEST_TAG", tag);
        intent.putExtra("telecom.mdesk.component.EXTRA_REQUEST_TIME", time);
        // A fixed request code 1 with FLAG_UPDATE_CURRENT returns the same PendingIntent each time
        // with updated extras. Setting an alarm with it therefore replaces any earlier scheduled
        // fetch instead of adding another.
        PendingIntent getRequest = PendingIntent
                .getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return getRequest;
    }
    
    @Override
    protected final Notification buildNotification() {
        if(systemPersistent) {
            // Below JELLY_BEAN_MR2 (API 18), the base class notification is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return super.buildNotification();
            }
            // Built once and cached. Priority -2 is PRIORITY_MIN, and a tap opens the launcher
            // settings activity by explicit class name.
            if(persistentNotification == null) {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(DrawableRes.common_res_launcher_home_small);
                builder.setPriority(-2);
                builder.setContentTitle(getString(StringResourceIds.application_name));
                builder.setContentText(getString(StringResourceIds.click_toopen_sth, getString(StringResourceIds.system_settting_system_persistent)));
                Intent intent = new Intent("telecom.mdesk.ACTION_SYSTEM_PERSISITENT");
                intent.setPackage("telecom.mdesk");
                intent.setClassName("telecom.mdesk", "telecom.mdesk.MyLauncherSettings");
                builder.setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE));
                persistentNotification = builder.build();
            }
            return persistentNotification;
        } else {
            return super.buildNotification();
        }
        
    }
    
}
