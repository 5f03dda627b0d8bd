package telecom.mdesk.sync;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import telecom.mdesk.DrawableRes;

/**
 * A started service that the system restarts when it has to kill it, and that can run in the
 * foreground with the notification of buildNotification (or one of its own, under its own id).
 */
public abstract class HighPriorityService extends Service {
	static final int FOREGROUND_ID = 0x5359;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	protected Notification buildNotification() {
		return new Notification.Builder(this).setSmallIcon(DrawableRes.ic_launcher_home).build();
	}

	public final void enterForeground() {
		startForeground(getNotificationId(), buildNotification());
	}

	public final void leaveForeground() {
		stopForeground(true);
	}

	/** The id of the foreground notification. */
	protected int getNotificationId() {
		return FOREGROUND_ID;
	}

	public final void enterForeground(int notificationId, Notification notification) {
		startForeground(notificationId, notification);
	}

	public final void leaveForeground(int notificationId) {
		stopForeground(true);
	}
}
