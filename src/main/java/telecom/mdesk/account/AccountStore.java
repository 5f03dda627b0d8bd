/*
 * Persists the account fields in the app's shared preferences and loads them on construction. The
 * constructor reads the stored values and takes the IMSI from a legacy JSON login_info entry when
 * one parses, otherwise from the phone. It fills in a missing ICC from the phone and sets an empty
 * login method to IMSI login when the IMSI passes isTelecomImsi. It then saves and broadcasts that
 * the account is loaded. Callers change the package-private fields directly and then call save.
 */
package telecom.mdesk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.IccIdException;
import telecom.mdesk.utils.ImsiException;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.PhoneUtils;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.data.LoginInfo;

final class AccountStore {
    public static final String LOGINMETHOD_IMSI = "imsi login";
    public static final String LOGINMETHOD_LOGOUT = "logout";
    public static final String LOGINMETHOD_ACCOUNT = "third account login";
    public static final String LOGINMETHOD_TOKEN = "udb token login";
    SharedPreferences prefs;
    android.content.SharedPreferences.Editor editor;

    public AccountStore(Context context) {

        prefs = AppPrefs2.getPrefs(context);
        // One editor is kept for the object's lifetime and reused by every save.
        editor = prefs.edit();

        this.context = context;

        simIcc = prefs.getString("sim_icc", null);
        loginToken = prefs.getString("login_token", null);
        mdn = prefs.getString("user_mdn", null);
        userName = prefs.getString("user_name", null);
        loginMethod = prefs.getString("login_method", null);
        
        String loginInfoVal = prefs.getString("login_info", null);

        LoginInfo loginInfo = null;
        if (!TextUtils.isEmpty(loginInfoVal)) {
            try {
                loginInfo = JsonHelper.fromJson(loginInfoVal, LoginInfo.class);
            }
            catch (Exception e) {
                Logger.warn("safe_man", "loginInfo get failed", e);
            }

            // The legacy key is removed whether or not it parsed; the save at the end of the
            // constructor writes the removal.
            editor.remove("login_info");
        }
        
        if (loginInfo == null) {
            try {
                imsi = PhoneUtils.getImsi(context);
            }
            catch (ImsiException ex) {
                Logger.debug("account", "invalid imsi number", ex);
            }
        }
        else {
            imsi = loginInfo.getImsi();
        }

        if (simIcc == null)
            try {
                simIcc = PhoneUtils.getIccId(this.context);
            }
            catch (IccIdException ex) {
                Logger.debug("account", "invalid icc number", ex);
            }

        if (TextUtils.isEmpty(loginMethod) && AccountManagerService.isTelecomImsi(imsi)) {
        	loginMethod = LOGINMETHOD_IMSI;
        } 

        save();

        AccountManagerService.broadcastAccountLoaded(context);
    }

    Context                context;
   
    String                 imsi;
    String                 simIcc;
    String                 loginMethod;
    String                 loginToken;
    String                 mdn;
    String                 userName;

    public void save() {
        // putString with a null value removes the key, so cleared fields read back as null.
        editor.putString("sim_imsi", imsi);
        editor.putString("login_token", loginToken);
        editor.putString("sim_icc", simIcc);
        editor.putString("user_mdn", mdn);
        editor.putString("user_name", userName);
        editor.putString("login_method", loginMethod);

        // apply arrived in API 9, so FROYO and older fall back to the synchronous commit.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

            editor.apply();
        }
        else {
            editor.commit();
        }
    }

    // the token starts with the login time followed by ':'; -1 if it can't be read
    public long getLoginTime() {
        // Example: token 123:abc gives 123. For a token with no colon, indexOf returns -1,
        // substring throws, and -1 is returned.
        long time = -1;
        if (loginToken != null) {
            try {
                time = Long.parseLong(loginToken.substring(0, loginToken.indexOf(":")));
            }
            catch (Exception e) {
            }
        }
        return time;
    }
}
