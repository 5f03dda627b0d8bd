/*
 * Handles three intent actions one at a time on the IntentService's worker thread, each passed to
 * the CheckVisitManager singleton. "check_settings" fetches settings, "check_visit" checks whether
 * reminders are due, and "visit" records which part was visited. The static helpers build these
 * intents. scheduleCheckVisit delivers "check_visit" through a repeating alarm instead of starting
 * the service at once.
 */
package telecom.mdesk.checkremind;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class CheckVisitManagerService extends IntentService {

    public CheckVisitManagerService() {
        // The string names the worker thread.
        super("check_visit_manager");
    }

    /**
     * 启动“检查设置”的intent
     * @param context
     */
    public static void startCheckSettings(Context context) {
        Intent intent = new Intent(context, CheckVisitManagerService.class);
        intent.setAction("check_settings");
        context.startService(intent);
    }

    /**
     * Sets the alarm that sends "check_visit" every day and a quarter hour, so each delivery falls
     * past CHECK_ALL's one-day interval (one alarm: setting it again replaces it).
     * @param context
     */
    public static void scheduleCheckVisit(Context context) {
        Intent intent = new Intent(context, CheckVisitManagerService.class);
        intent.setAction("check_visit");
        PendingIntent check = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires one day from now, then every 87,300,000 ms (24 h 15 min); RTC
        // alarms do not wake a sleeping device, so delivery may wait until it wakes.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_FIFTEEN_MINUTES, check);
    }

    /**
     * 启动“访问记录”的intent
     * @param context
     */
    public static void startVisit(Context context) {
        Intent intent = new Intent(context, CheckVisitManagerService.class);
        intent.setAction("visit");
        // This helper always sends item 1, which onHandleIntent maps to markManagerVisited.
        intent.putExtra("visit_item", 1);
        context.startService(intent);
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or any action not listed below, does nothing.
        if (intent != null) {
            String action = intent.getAction();
            if ("check_settings".equals(action)) {
                CheckVisitManager.getInstance(this).fetchCheckSettings();
            } else if ("check_visit".equals(action)) {
                // 检查是否需要检查桌面、主题商店和备份恢复功能
                CheckVisitManager.getInstance(this).notifyIfDue();
            } else if ("visit".equals(action)) {
                // A missing extra reads as -1 and falls to default, so nothing is marked; 0, 1 and
                // 2 pick the launcher, manager and theme shop marks.
                int visitItem = intent.getIntExtra("visit_item", -1);
                switch (visitItem) {
                    case 0:
                        CheckVisitManager.getInstance(this).markLauncherVisited();
                        break;
                    case 1:
                        CheckVisitManager.getInstance(this).markManagerVisited();
                        break;
                    case 2:
                        CheckVisitManager.getInstance(this).markThemeShopVisited();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
