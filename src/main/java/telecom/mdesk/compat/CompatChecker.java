package telecom.mdesk.compat;

import android.app.NotificationManager;
import android.content.ContentProviderClient;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.data.SmsContract;

/**
 * Device quirks. The standard providers delete an inserted row through its own uri, so the
 * by-id paths stay off; the ringer may not go silent without Do Not Disturb access (API 23+).
 */
public final class CompatChecker {

	private CompatChecker() {
	}

	/** Whether deleteInserted must be used instead of deleting through the inserted uris. */
	public static boolean isAvailable() {
		return false;
	}

	/** Whether a temporary sms row must be deleted by its _id instead of its uri. */
	public static boolean shouldDeleteById() {
		return false;
	}

	/** Deletes the sms rows that an insert batch gave back, by their _id. */
	public static void deleteInserted(ContentProviderClient provider, ContentProviderResult[] results)
			throws RemoteException {
		for (ContentProviderResult result : results) {
			if (result.uri != null) {
				provider.delete(SmsContract.CONTENT_URI, "_id=?",
						new String[] { String.valueOf(ContentUris.parseId(result.uri)) });
			}
		}
	}

	/** True when the app may not change the ringer mode to silent. */
	public static boolean isRestricted() {
		Context context = ServiceLocator.get(Context.class);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null) {
			return false;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm != null && !nm.isNotificationPolicyAccessGranted();
	}
}
