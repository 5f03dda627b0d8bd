/*
 * Static accessors over one shared-preferences file of app settings, plus helpers that build paths
 * to preference and database files under the app's data directory. Every setter writes with
 * commit, so the value is on disk when the call returns. Each getter supplies its own default for
 * a missing key.
 */
package telecom.mdesk.utils;

import org.apache.commons.io.FilenameUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;

public final class AppPrefs
{
    protected static final String tag = AppPrefs.class.getSimpleName();
    
    public static SharedPreferences getPrefs(Context context)
    {
        // Below Honeycomb the file opens in private mode. From Honeycomb on, MODE_MULTI_PROCESS is
        // requested so that values written by another process of the app are seen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            return context.getSharedPreferences("telecom.mdesk.preferences.appsettings", Context.MODE_PRIVATE);
        }
        else
        {
            return context.getSharedPreferences("telecom.mdesk.preferences.appsettings", Context.MODE_MULTI_PROCESS);
        }
    }
    
    /**
     * Builds <dataDir>/shared_prefs/<fileName>.xml. The file is neither created nor checked for
     * existence.
     */
    public static File getPrefsFile(String fileName)
    {
        String dataDir = FilenameUtils.concat(getDataDir(), "shared_prefs");
        File result = new File(dataDir, fileName + ".xml");
        
        return result;
    }
    
    /**
     * Same layout as getPrefsFile but under databases, and with no extension added.
     */
    public static File getDatabaseFile(String dbName)
    {
        String dataDir = FilenameUtils.concat(getDataDir(), "databases");
        File result = new File(dataDir, dbName);
        return result;
    }
    
    /**
     * The path is fixed to /data/data/<package>, with the package name read from AppInfo.instance,
     * so that instance must be set before either path helper runs.
     */
    private static String getDataDir()
    {
        return "/data/data/" + AppInfo.instance.getPackageName();
    }
    
    
    public static void clearPrefs(Context context)
    {
        // Removes every key in the settings file, including the push and polling values below.
        AppPrefs.getPrefs(context).edit().clear().commit();
    }

    public static void setMinSupport(Context context, int minimumSupport)
    {
        AppPrefs.getPrefs(context).edit().putInt("min_support", minimumSupport).commit();
    }
    
    public static int getMinSupport(Context context)
    {
        // -1 marks a value that was never stored.
        return AppPrefs.getPrefs(context).getInt("min_support", -1);
    }
    
    public static void setNextPushMessageTime(Context context, long nextPushMessageTime)
    {
        AppPrefs.getPrefs(context).edit().putLong("next_push_message_time", nextPushMessageTime).commit();
    }
    
    public static long getNextPushMessageTime(Context context)
    {
        return AppPrefs.getPrefs(context).getLong("next_push_message_time", -1);
    }
    
    public static void setLastPushMessageInterval(Context context, long interval)
    {
        AppPrefs.getPrefs(context).edit().putLong("last_push_message_interval", interval).commit();
    }
    
    public static long getLastPushMessageInterval(Context context)
    {
        // 43200000 ms is 12 hours, returned until an interval has been stored.
        return AppPrefs.getPrefs(context).getLong("last_push_message_interval", 43200000L);
    }
    
    public static void setPushMessageId(Context context, int pushMessageId)
    {
        AppPrefs.getPrefs(context).edit().putInt("push_message_id", pushMessageId).commit();
    }
    
    public static int getPushMessageId(Context context)
    {
        // Starts at 100000 when no id has been stored.
        return AppPrefs.getPrefs(context).getInt("push_message_id", 100000);
    }
    
    /**
     * This is actually the theme counter update time.
     */
    @Deprecated
    public static void setThemeUpdateTime(Context context, long time)
    {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("themecounter_update_time", time);
        editor.commit();
    }
    
    public static void requestLauncherDbValidation(Context context)
    {
        // Only sets the flag to true; nothing in this class reads or clears it.
        AppPrefs.getPrefs(context).edit().putBoolean("should_validate_launcher_db", true).commit();
    }
    
    public static void setSsad(Context context, String ssad)
    {
    	SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ssad", ssad);
        editor.commit();
    }
    
    public static String getSsad(Context context)
    {
    	SharedPreferences prefs = getPrefs(context);
    	// Null when no value was stored.
    	return prefs.getString("ssad", null);
    }
    
    public static void setPolling(Context context, boolean value)
    {
    	SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isPolling", value);
        editor.commit();
    }
    
    public static Boolean isPolling(Context context)
    {
    	SharedPreferences prefs = getPrefs(context);
    	// The return type is a boxed Boolean, but the value is never null because it defaults to
    	// false.
    	return prefs.getBoolean("isPolling", false);
    }
}
