package telecom.mdesk.account;

import cn.com.chinatelecom.account.lib.apk.AuthResult;

final class AccountLogInActivity$6$1 implements Runnable {
	final AccountLogInActivity$6 task;
	final AuthResult authResult;

	AccountLogInActivity$6$1(AccountLogInActivity$6 task, AuthResult authResult) {
		this.task = task;
		this.authResult = authResult;
	}

	@Override
	public final void run() {
		//进行服务器登陆
		try {
			// The server login runs on its own thread. Dialog 4, shown in onPostExecute, is
			// dismissed whatever happens.
			AccountLogInActivity.loginWithUdbToken(this.task.activity, this.authResult.accessToken, this.authResult.accountInfo.userId);
		} finally {
			AccountLogInActivity.tryDismissDialog(this.task.activity, 4);
		}
	}
}
