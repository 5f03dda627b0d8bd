package telecom.mdesk.account;

/**
 * Runs on the handler thread because setLoginState touches views. 0 means an existing account was
 * found.
 */
final class AccountLogInActivity$3$1 implements Runnable {
	final AccountLogInActivity$3 task;

	AccountLogInActivity$3$1(AccountLogInActivity$3 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		AccountLogInActivity.updateLoginState(this.task.activity, 0);
	}
}
