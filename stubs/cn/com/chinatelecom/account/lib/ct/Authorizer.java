// Stand-in for the carrier account SDK's Authorizer (cn.com.chinatelecom.account.lib; the SDK can't
// be had), written from its callers (account/AccountLogInActivity.EAccountLoginTask). eAccountLogin signs in at once
// as the phone's own line (its number, else its IMSI) and returns the e-account token and user id;
// with neither it fails (4097).
package cn.com.chinatelecom.account.lib.ct;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.apk.AuthParam;
import cn.com.chinatelecom.account.lib.apk.AuthResult;

public class Authorizer {
	final Context context;

	public Authorizer(Context context) {
		this.context = context;
	}

	public AuthResult eAccountLogin(AuthParam param) {
		AuthResult result = new AuthResult();
		String account = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			account = tm.getLine1Number();
			if (TextUtils.isEmpty(account)) {
				account = tm.getSubscriberId();
			}
		} catch (SecurityException e) {
			account = null;
		}
		if (TextUtils.isEmpty(account)) {
			result.result = 4097;
			return result;
		}
		result.result = 0;
		result.accessToken = "surfing-" + account;
		result.accountInfo.userId = account;
		return result;
	}

	/** Would install the latest account app; there is none here. */
	public void getLatestAccountAPK() throws Exception {
		throw new UnsupportedOperationException("no account app to install");
	}
}
