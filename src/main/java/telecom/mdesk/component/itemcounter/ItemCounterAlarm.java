/*
 * Keeps one repeating daily alarm that broadcasts the item-counter update action within this
 * package. The first fire is timed from the last update time stored in preferences, and
 * scheduleInBackground first initialises the stored check times off the calling thread.
 */
package telecom.mdesk.component.itemcounter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import telecom.mdesk.utils.AppPrefs2;

public final class ItemCounterAlarm {
    static final Intent updateIntent = new Intent("telecom.mdesk.component.itemcounter.ACTION_UPDATE");

    /**
     * Built once per process and reused, so cancel and setRepeating always target the same alarm.
     */
    static PendingIntent alarmIntent;

    public static void scheduleDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmIntent == null) {
            updateIntent.setPackage(context.getPackageName());
            alarmIntent = PendingIntent.getBroadcast(context, 1, updateIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        long timeToCheck = AppPrefs2.getNewItemCounterUpdateTime(context);
        long now = System.currentTimeMillis();
        // delay until one day after the last update, immediately if that has passed
        long timeToTrigger;
        // Example: a last update 20 hours ago gives 86400000 − 72000000 = 14400000 ms, so it fires
        // in 4 hours. With no recorded update (-1), it waits a full day.
        if (timeToCheck != -1L) {
            if (System.currentTimeMillis() - timeToCheck < 86400000L) {
                timeToTrigger = 86400000L - (now - timeToCheck);
            } else {
                timeToTrigger = 0;
            }
        } else {
            timeToTrigger = 86400000L;
        }
        // Cancelling first clears any earlier alarm for this intent, so rescheduling never leaves
        // two repeating alarms.
        alarmManager.cancel(alarmIntent);
        alarmManager.setRepeating(AlarmManager.RTC, timeToTrigger + now,
                86400000L, alarmIntent);
    }

    public static void scheduleInBackground(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                AppPrefs2.initCheckTimes(context);
                scheduleDailyAlarm(context);
            }
        }).start();
    }
}
