package telecom.mdesk.account;

import android.content.DialogInterface;

/**
 * Cancelling the retry alert closes the screen, the same as quit.
 */
final class AccountLogInActivity$3$5 implements DialogInterface.OnCancelListener {
	final AccountLogInActivity$3 task;

	AccountLogInActivity$3$5(AccountLogInActivity$3 task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.task.activity.finish();
	}
}
