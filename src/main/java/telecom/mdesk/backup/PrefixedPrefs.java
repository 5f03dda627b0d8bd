package telecom.mdesk.backup;

import android.content.Context;
import android.content.SharedPreferences;

import telecom.mdesk.utils.AppPrefs2;

/**
 * Preferences instance with given prefix in key names.
 */
public final class PrefixedPrefs {

	private final String prefix;

	private PrefixedPrefs(String prefix) {
		this.prefix = prefix;
	}

	private static PrefixedPrefs backupInstance;

	public static PrefixedPrefs getBackupInstance() {
		if (backupInstance == null) {
			backupInstance = new PrefixedPrefs("backup_");
		}
		return backupInstance;
	}

	private static PrefixedPrefs restoreInstance;

	public static PrefixedPrefs getRestoreInstance() {
		if (restoreInstance == null) {
			restoreInstance = new PrefixedPrefs("restore_");
		}
		return restoreInstance;
	}

	public long getLongPref(Context context, String key) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		return prefs.getLong(prefix + key, -1);
	}

	public void putLongPref(Context context, String key, long value) {
		SharedPreferences prefs = AppPrefs2.getPrefs(context);
		prefs.edit().putLong(prefix + key, value).commit();
	}

}
