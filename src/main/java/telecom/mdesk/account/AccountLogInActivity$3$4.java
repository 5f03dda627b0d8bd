package telecom.mdesk.account;

import android.content.DialogInterface;

/**
 * Retry button: reruns the account lookup, which shows progress dialog 1 again.
 */
final class AccountLogInActivity$3$4 implements DialogInterface.OnClickListener {
	final AccountLogInActivity$3 task;

	AccountLogInActivity$3$4(AccountLogInActivity$3 task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.task.activity.getCallbackGroup();
	}
}
