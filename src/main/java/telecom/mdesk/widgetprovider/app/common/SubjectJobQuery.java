package telecom.mdesk.widgetprovider.app.common;

import android.content.Context;

import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

/**
 * Points subjects: how long an app must be tried to earn its points, and whether it has been
 * (installed and tried long enough, as its download job marks isActivate).
 */
public final class SubjectJobQuery {
	private SubjectJobQuery() {
	}

	/** The trial time as text, e.g. "30s" or "2min". */
	public static String getTrialDuration(V2BoutiqueApp app) {
		long seconds = app.needActivateTime;
		return seconds >= 60 ? (seconds / 60) + "min" : seconds + "s";
	}

	/** Whether the package is installed on the phone (a trial can then be counted). */
	public static boolean isActivated(Context context, String packageName) {
		return AppUtils.isPackageInstalled(context, packageName);
	}
}
