/*
 * Handles three broadcasts. The daily alarm action asks SyncronizeService, while sync is enabled,
 * for new-item counts. The reply action stores those counts and forwards totals. A connectivity
 * change reschedules the daily alarm in the background.
 */
package telecom.mdesk.component.itemcounter;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import telecom.mdesk.backup.TelecomTabActivity;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.utils.http.data.NewItemsCounter;

public class NewItemCounterBrodcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Command 28 is sent with priority 1 and a pending broadcast for the reply action, which
        // is delivered back to this receiver.
        if ("telecom.mdesk.component.itemcounter.ACTION_UPDATE".equals(action)) {
            if (SyncronizeService.isSyncEnabled(context)) {
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(context, SyncronizeService.class);
                serviceIntent.putExtra("extras.cmd", 28);
                Intent contentIntent = new Intent();
                contentIntent.setAction("telecom.mdesk.component.itemcounter.ACTION_UPDATED");
                contentIntent.setPackage(context.getPackageName());
                // The reply intent is mutable, which lets whoever sends it add extras such as the
                // count read below.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, contentIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
                serviceIntent.putExtra("extra.pending.intent", pendingIntent);
                serviceIntent.putExtra("extra.prior", 1);
                context.startService(serviceIntent);
            }
        } else if ("telecom.mdesk.component.itemcounter.ACTION_UPDATED".equals(action)) {
            NewItemsCounter counter = intent.getParcelableExtra("extra.newitem.count");
            // Theme and locker counts are stored and broadcast only when both are present.
            // Example: 3 themes and 2 lockers give COUNT 5, addressed to the theme settings
            // screen.
            if (counter.getTheme() != null && counter.getLocker() != null) {
                int newThemeCount = counter.getTheme().intValue();
                int newLockerCount = counter.getLocker().intValue();
                Intent countIntent = new Intent();
                countIntent.setAction("telecom.mdesk.counter.SEND");
                countIntent.putExtra("PNAME", "telecom.mdesk");
                countIntent.putExtra("CNAME", "telecom.mdesk.theme.ThemeSettingActivity");
                countIntent.putExtra("COUNT", newThemeCount + newLockerCount);
                AppPrefs2.setLatestThemeCountTheme(context, newThemeCount);
                AppPrefs2.setLatestThemeCountLock(context, newLockerCount);
                context.sendBroadcast(countIntent);
            }
            // Each cloud folder count is written only when present, so a missing field keeps the
            // previously stored value.
            if (counter.getFphoto() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.PHOTO, counter.getFphoto().intValue(), true);
            }
            if (counter.getFmusic() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.MUSIC, counter.getFmusic().intValue(), true);
            }
            if (counter.getFvideo() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.VIDEO, counter.getFvideo().intValue(), true);
            }
            if (counter.getFdocument() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.DOCUMENT, counter.getFdocument().intValue(), true);
            }
            if (counter.getFother() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.OTHERS, counter.getFother().intValue(), true);
            }
            if (counter.getFlocker() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.LOCKER, counter.getFlocker().intValue(), true);
            }
            if (counter.getFtheme() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.THEME, counter.getFtheme().intValue(), true);
            }
            if (counter.getFshare() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.SHARED_FILE, counter.getFshare().intValue(), true);
            }
            if (counter.getFpublic() != null) {
                AppPrefs2.setCloudManCounter(context, FolderType.PUBLIC, counter.getFpublic().intValue(), true);
            }
            
            // Sends the total recomputed from stored preferences, so folders missing from this
            // reply still count with their earlier values.
            TelecomTabActivity.sendPushCount(context, AppPrefs2.getCloudFileCountTotal(context));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Rescheduling is skipped while sync is disabled.
            if (SyncronizeService.isSyncEnabled(context)) {
                ItemCounterAlarm.scheduleInBackground(context);
            }
        }
    }
}
