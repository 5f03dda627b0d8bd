package telecom.mdesk.account;

import android.widget.Toast;

/**
 * Failure toast for a login (tianyi token, QQ or Weibo), posted to the handler from the worker thread.
 */
final class AccountLogInActivity$7 implements Runnable {
	final AccountLogInActivity activity;
	final String title;
	final String message;

	AccountLogInActivity$7(AccountLogInActivity accountLogInActivity, String str, String str2) {
		this.activity = accountLogInActivity;
		this.title = str;
		this.message = str2;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity.getBaseContext(), this.title + this.message, 1).show();
	}
}
