package telecom.mdesk.account;

import android.widget.Toast;

final class AccountLogInActivity$6$2 implements Runnable {
	final AccountLogInActivity$6 task;
	final String title;
	final String message;

	AccountLogInActivity$6$2(AccountLogInActivity$6 task, String str, String str2) {
		this.task = task;
		this.title = str;
		this.message = str2;
	}

	@Override
	public final void run() {
		// The toast text is the title followed directly by the message. Duration 1 is LENGTH_LONG.
		Toast.makeText(this.task.activity.getBaseContext(), this.title + this.message, 1).show();
	}
}
