package telecom.mdesk.account;

import android.os.AsyncTask;

import cn.com.chinatelecom.account.lib.apk.AuthParam;
import cn.com.chinatelecom.account.lib.apk.AuthResult;
import cn.com.chinatelecom.account.lib.ct.Authorizer;

import telecom.mdesk.StringResourceIds;

/**
 * Tianyi e-account login. The library call runs in the background, and its result is handled on
 * the UI thread.
 */
final class AccountLogInActivity$6 extends AsyncTask<Object, Integer, AuthResult> {
	final AccountLogInActivity activity;

	AccountLogInActivity$6(AccountLogInActivity accountLogInActivity) {
		this.activity = accountLogInActivity;
	}

	@Override
	protected final AuthResult doInBackground(Object... params) {
		Authorizer authorizer = new Authorizer(this.activity.getApplicationContext());
		AuthParam param = new AuthParam();
		param.appID = AppCredentials.appId;
		param.appSecret = AppCredentials.appSecret;
		param.webLoginSupport = true;
		return authorizer.eAccountLogin(param);
	}

	@Override
	protected final void onPostExecute(AuthResult result) {
		// result must not be null. Codes not listed here are ignored.
		switch (result.result) {
		case 0:
			// The flag is cleared before unregistering, so a later success does not unregister the
			// receiver again.
			if (this.activity.msgReceiver.Registered) {
				this.activity.msgReceiver.Registered = false;
				this.activity.unregisterReceiver(this.activity.msgReceiver);
			}
			this.activity.showDialog(4);
			new Thread(new AccountLogInActivity$6$1(this, result)).start();
			break;
		// All these failure codes share one toast.
		case 4097:
		case 8193:
		case 12289:
		case 16385:
		case 20481:
		case 20482:
		case 20483:
		{
			//弹出一个提示Toast
			String title = this.activity.resources.getString(StringResourceIds.personal_center_tianyi_entry_title);
			String failure = this.activity.resources.getString(StringResourceIds.personal_center_logining_failure);
			this.activity.handler.post(new AccountLogInActivity$6$2(this, title, failure));
			break;
		}
		// For this code the latest account app is requested. A failure there is only printed.
		case 24578:
		{
			Authorizer authorizer = new Authorizer(this.activity);
			try {
				authorizer.getLatestAccountAPK();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}
}
