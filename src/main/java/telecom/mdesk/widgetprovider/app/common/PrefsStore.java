/*
 * Wraps one SharedPreferences file behind static getters and setters. The file is opened once, in
 * the static initializer, and only if BoutiqueApplication.instance is already set when the class
 * loads. Otherwise prefs stays null, every getter returns its default and every setter does
 * nothing. Writes use commit(), which saves synchronously on the calling thread.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import telecom.mdesk.widgetprovider.app.BoutiqueApplication;

public final class PrefsStore
{

    private static SharedPreferences prefs = null;
    private static final String PREFS_FILE_NAME_DEFAULT = "telecom_botique_default";
    private static final String SELECTED_CATEGORY_ID = "current selected category id by the user";
    private static final String SELECTED_CATEGORY_NAME = "current selected category name by the user";

    static 
    {
        // Checked once; if the application object appears later, this class still never opens the
        // file.
        if (BoutiqueApplication.instance != null)
        {
            prefs = BoutiqueApplication.instance.getSharedPreferences(PREFS_FILE_NAME_DEFAULT, 0);
        }
    }
    
    public static int getSelectedCategoryId()
    {
        return prefs != null ? prefs.getInt(SELECTED_CATEGORY_ID, 0) : 0;
    }
    
    public static String getSelectedCategoryName(Context context)
    {
        // The default name is read from resources even when a stored name exists, so context must
        // be non-null.
        String defaultName = context.getResources().getString(telecom.mdesk.widgetprovider.StringIds.v2_botique_app_default_category);
        if (prefs != null)
            return prefs.getString(SELECTED_CATEGORY_NAME, defaultName);
        
        return defaultName;
    }
    
    public static void setSelectedCategoryId(int catId)
    {
        if (prefs != null)
            prefs.edit().putInt(SELECTED_CATEGORY_ID, catId).commit();
    }
    
    public static void setSelectedCategoryName(String catName)
    {
        if (prefs != null)
            prefs.edit().putString(SELECTED_CATEGORY_NAME, catName).commit();
    }

    public static void putInt2(String s, int i)
    {
        if (prefs != null)
            prefs.edit().putInt(s, i).commit();
    }
    
    public static void putLong2(String s, long l)
    {
        if (prefs != null)
            prefs.edit().putLong(s, l).commit();
    }

    public static void putString2(String s, String s1)
    {
        if (prefs != null)
            prefs.edit().putString(s, s1).commit();
    }

    public static void putBoolean2(String s, boolean flag)
    {
        if (prefs != null)
            prefs.edit().putBoolean(s, flag).commit();
    }

    /**
     * The default comes back both when the key is missing and when prefs could not be opened.
     */
    public static int getInt(String s, int i)
    {
        return prefs != null ? prefs.getInt(s, i) : i;
    }

    public static long getLong(String s, long l)
    {
        return prefs != null ? prefs.getLong(s, l) : l;
    }

    public static String getString2(String s, String s1)
    {
        return prefs != null ? prefs.getString(s, s1) : s1;
    }

    /**
     * Delegates to putBoolean2 and behaves identically.
     */
    public static void putBoolean(String s, boolean flag)
    {
        putBoolean2(s, flag);
    }

    /** The category the store list shows now: the source of a download started from it. */
    public static int getSourceType()
    {
        return getInt("currt_typeid_key", 0);
    }

    public static boolean getBoolean(String s, boolean flag)
    {
        return prefs != null ? prefs.getBoolean(s, flag) : flag;
    }

}
