package telecom.mdesk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Who hears about installed packages (AppChangeReceiver relays to listeners), and the version
 * facts about this app and others that the app compares against.
 */
public final class AppListenerRegistry {
	/** Also the lock AppChangeReceiver holds while it dispatches. */
	public static final List<ActionHandler> listeners = new ArrayList<ActionHandler>();

	private static AppChangeReceiver runtimeReceiver;

	/**
	 * From Android 8 package broadcasts no longer reach the manifest's AppChangeReceiver, so the
	 * first listener also registers one on the application context.
	 */
	public static void addListener(ActionHandler listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
			Context context = ServiceLocator.get(Context.class);
			if (runtimeReceiver == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
				filter.addDataScheme("package");
				runtimeReceiver = new AppChangeReceiver();
				context.registerReceiver(runtimeReceiver, filter);
			}
		}
	}

	public static void removeListener(ActionHandler listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** This app's version code, as sent in the user agent. */
	public static int getVersion() {
		return AppFlavor.DesktopCapability.getVersionCode();
	}

	public static String getVersionName() {
		return AppFlavor.DesktopCapability.getVersionName();
	}

	/**
	 * 1 when the installed package is older than version (an update is due), 0 when it is the same,
	 * -1 when it is newer or not installed.
	 */
	public static int compareVersion(Context context, String packageName, Integer version) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			int installed = info.versionCode;
			return installed < version.intValue() ? 1 : installed == version.intValue() ? 0 : -1;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** Limits a launcher query to what this build lists: the standalone cloud app lists all. */
	public static void applyFilter(Context context, Intent intent) {
	}
}
