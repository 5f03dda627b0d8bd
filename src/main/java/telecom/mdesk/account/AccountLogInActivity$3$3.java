package telecom.mdesk.account;

import android.content.DialogInterface;

/**
 * Quit button of the retry alert: closes the screen without retrying.
 */
final class AccountLogInActivity$3$3 implements DialogInterface.OnClickListener {
	final AccountLogInActivity$3 task;

	AccountLogInActivity$3$3(AccountLogInActivity$3 task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.task.activity.finish();
	}
}
