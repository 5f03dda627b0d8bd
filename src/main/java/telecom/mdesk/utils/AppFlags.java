/*
 * Reports whether an app was installed by the user or is a system app that has since been updated,
 * judged from its ApplicationInfo flag bits.
 */
package telecom.mdesk.utils;

import android.content.pm.ApplicationInfo;

public final class AppFlags {
	public static boolean isUserOrUpdatedApp(ApplicationInfo appInfo) {
		return (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
				|| (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
}
