/*
 * Handles a package event by clearing the PendingInstall stored under the event data. It cancels
 * the entry's notification, reports status to its reply messenger, and then removes the entry.
 */
package telecom.mdesk.component;

import android.app.NotificationManager;
import android.content.Context;

import telecom.mdesk.utils.ActionHandler;

final class InstallCancelReceiver implements ActionHandler {

    @Override
    public final void onPackageEvent(Context context, String data) {
        PendingInstall p = InstallPreCheckActivity.getPendingInstall(data);
        if (p != null) {
            // -1 is PendingInstall's default and means there is no notification to cancel.
            if (p.notificationId != -1) {
                NotificationManager nm = (NotificationManager)context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                nm.cancel(p.notificationId);
            }
            if (p.replyTo != null) {
                InstallPreCheckActivity.sendStatus(p.replyTo);
            }
            InstallPreCheckActivity.removePendingInstall(data);
        }
    }

}
