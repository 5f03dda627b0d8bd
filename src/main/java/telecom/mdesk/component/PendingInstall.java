/*
 * Per-install record: reply Messenger, notification id (-1 means none), action.
 */
package telecom.mdesk.component;

import android.os.Messenger;

final class PendingInstall {

    Messenger replyTo;

    int notificationId = -1;

    String action;
}
