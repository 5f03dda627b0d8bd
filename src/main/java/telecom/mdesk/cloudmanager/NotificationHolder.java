/*
 * Lazily builds one shared Notification carrying only the local phone-manager icon; later calls
 * return that same instance, so any change made by one caller is seen by all.
 */
package telecom.mdesk.cloudmanager;

import android.app.Notification;

import telecom.mdesk.DrawableRes;

/**
 * get notification
 */

public final class NotificationHolder {

	private static Notification notification;

	public static Notification getNotification() {
		if (notification == null) {
			notification = new Notification();
			notification.icon = DrawableRes.ic_launcher_phone_manager_local;
		}
		return notification;
	}
}
