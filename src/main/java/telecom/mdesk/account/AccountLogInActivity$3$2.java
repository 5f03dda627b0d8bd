package telecom.mdesk.account;

/**
 * State 1 means no account or an invalid IMSI. It is applied on the handler thread.
 */
final class AccountLogInActivity$3$2 implements Runnable {
	final AccountLogInActivity$3 task;

	AccountLogInActivity$3$2(AccountLogInActivity$3 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		AccountLogInActivity.updateLoginState(this.task.activity, 1);
	}
}
