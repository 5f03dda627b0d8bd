package telecom.mdesk.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import telecom.mdesk.cloud.polling.SetMobilePasswordHandler;
import telecom.mdesk.utils.AppPrefs;

/**
 * Starts the mobile lock activity on screen-on whenever AppPrefs.getSsad returns non-null.
 */
public class CloudApplication$ScreenOnReiceiver extends BroadcastReceiver {
	private static void startLockScreen(Context context) {
		Intent intent = new Intent(context, SetMobilePasswordHandler.MobileLockActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP with
		// CLEAR_TOP reuses an existing lock activity instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	public static void startLockIfPasswordSet(String password, Context context) {
		if(password != null) {
			startLockScreen(context);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String password = AppPrefs.getSsad(context);
		if(password != null) {
			startLockScreen(context);
		}
	}
	
}
