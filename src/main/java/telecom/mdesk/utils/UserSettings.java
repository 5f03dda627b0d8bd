/*
 * Reads and writes user settings in one private preferences file: a lock password and switch, a
 * phone number, an encryption flag, an idle interval and two folder paths. Each write uses commit,
 * so it is on disk before the method returns. clearSettings also resets the contacts upload state
 * and clears three AppPrefs2 entries.
 */
package telecom.mdesk.utils;

import android.content.Context;

import telecom.mdesk.account.ContactsDbHelper;

public final class UserSettings {

    private static final String PREF_NAME = "launcher.preference.usersettings";

    public static void clearSettings(final Context context) {
        // Clears every key in this file, not only the keys that have accessors here.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // The instance is requested with the context, and its result left unused, before the
        // static reset runs.
        ContactsDbHelper.getInstance(context);
        ContactsDbHelper.resetUploadState();
        AppPrefs2.setTelecomActivity(context, null, 2);
        AppPrefs2.setTelecomActivity(context, null, 1);
        AppPrefs2.setTelecomActivity(context, null, 3);
    }

    /** 安全锁密码设置 */
    public static void setCryptSafePass(final Context context, final String pass) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("user_crypt_safe_pass", pass).commit();
    }

    /** 安全锁密码 */
    public static String getCryptSafePass(final Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("user_crypt_safe_pass", null);
    }

    /** 是否启用安全锁，默认不启用 */
    public static void setSafeLocker(final Context context, final boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean("user_safe_locker", enable).commit();
    }

    public static boolean isSafeLocker(final Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("user_safe_locker", false);
    }

    /** 设置安全手机号 */
    public static void setSafePhone(final Context context, String phone) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("user_safe_phone", phone).commit();
    }

    /** 获取安全手机号 */
    public static String getSafePhone(final Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("user_safe_phone", null);
    }

    /** 是否加密通信 */
    public static Boolean isCommEncrypted(Context context) {
        // Never returns null, because a missing key gives false.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean("comenc", false);
    }

    private static final String KEY_IDLE_INTERVAL = "idle_interval";

    public static long getIdleInterval(final Context context) {
        // The interval is stored as a string, so a value that isn't a whole number makes parseLong
        // throw NumberFormatException.
        final String interval = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_IDLE_INTERVAL, "900000");
        return Long.parseLong(interval);
    }

    /** 获取拉取文件存放目录 */
    public static String getDownloadFolder(Context context) {
        // Returns null when never set, as the other string getters do.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("downloadfolder", null);
    }

    /** 获取所选文件夹 */
    public static String getSelectiveFolder(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("selectivefolder", null);
    }

}
