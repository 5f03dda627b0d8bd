/*
 * Static helpers that read an installed package's version code or version name through the
 * PackageManager, and check for a su binary. The class also holds the public static fields info
 * and imsi.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public final class PackageInfoUtils {
	public static String info;
	/** The SIM's IMSI once read (store requests send it). */
	public static String imsi;

	/**
	 * Gives the empty string for an empty package name or one that is not installed; otherwise the
	 * versionCode as decimal text.
	 */
	public static String getVersionCode(Context ctx, String appPkg) {
		String value = "";

		if (!TextUtils.isEmpty(appPkg)) {
			PackageManager pm = ctx.getPackageManager();

			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(appPkg, 0);
				value = String.valueOf(pi.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return value;
	}

	/**
	 * Same lookup as getVersionCode, but returns versionName, which a package may leave null.
	 */
	public static String getVersionName(Context ctx, String appPkg) {
		String value = "";

		if (!TextUtils.isEmpty(appPkg)) {
			PackageManager pm = ctx.getPackageManager();

			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(appPkg, 0);
				value = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return value;
	}

	public static boolean isRooted() {
		boolean rooted = false;
		// a su binary in one of the system bin folders means the device is rooted
		try {
			// Only these two fixed paths are checked, and any exception from the checks leaves the
			// result false.
			rooted = (new File("/system/bin/su").exists())
					|| (new File("/system/xbin/su").exists());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return rooted;

	}
}
