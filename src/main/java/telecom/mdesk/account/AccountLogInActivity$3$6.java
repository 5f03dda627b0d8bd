package telecom.mdesk.account;

import telecom.mdesk.component.ThemedAlertDialogBuilder;

/**
 * Shows the retry alert on the handler thread. The builder itself is prepared on the worker
 * thread.
 */
final class AccountLogInActivity$3$6 implements Runnable {
	final AccountLogInActivity$3 task;
	final ThemedAlertDialogBuilder dialog;

	AccountLogInActivity$3$6(AccountLogInActivity$3 task, ThemedAlertDialogBuilder themedAlertDialogBuilder) {
		this.task = task;
		this.dialog = themedAlertDialogBuilder;
	}

	@Override
	public final void run() {
		this.dialog.show();
	}
}
