package telecom.mdesk.account;

import android.widget.Toast;

/**
 * Failure toast for a third-party (QQ or Weibo) login, posted to the handler from the worker thread.
 */
final class AccountLogInActivity$5 implements Runnable {
	final AccountLogInActivity activity;
	final String title;
	final String message;

	AccountLogInActivity$5(AccountLogInActivity accountLogInActivity, String str, String str2) {
		this.activity = accountLogInActivity;
		this.title = str;
		this.message = str2;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity.getBaseContext(), this.title + this.message, 1).show();
	}
}
