package telecom.mdesk.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

/**
 * Writing SMS needs the default SMS app role (Android 4.4+). Before an SMS restore the cloud
 * manager becomes the default SMS app; afterwards afterTaskFinished hands the role back to the
 * app that had it (defaultSmsPackage).
 */
public final class CloudUtils {
	/** The default SMS app before the restore; null when nothing was switched. */
	public static String defaultSmsPackage;

	public static boolean isDefaultSmsApp(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return true;
		}
		return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
	}

	/**
	 * Asks the user to give the default SMS role back, if it was taken for a restore.
	 */
	public static void afterTaskFinished(Activity activity) {
		String previous = defaultSmsPackage;
		defaultSmsPackage = null;
		if (previous == null || previous.equals(activity.getPackageName()) || !isDefaultSmsApp(activity)) {
			return;
		}
		Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
		intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, previous);
		try {
			activity.startActivity(intent);
		} catch (RuntimeException e) {
			// no screen to change the default SMS app: the role stays
		}
	}
}
