package telecom.mdesk.account;

import android.view.View;

import telecom.mdesk.stat.StatManager;

/**
 * Click handler for the tianyi login hint text.
 */
final class AccountLogInActivity$1 implements View.OnClickListener {
	final AccountLogInActivity activity;

	AccountLogInActivity$1(AccountLogInActivity accountLogInActivity) {
		this.activity = accountLogInActivity;
	}

	/**
	 * Login is started before the click is logged, so a statistics failure cannot stop it.
	 */
	@Override
	public final void onClick(View v) {
		//启动udb的登陆
		AccountLogInActivity.startEAccountLogin(activity);
		//记录用户点击天翼账号登陆的行为
		StatManager.init();
		StatManager.getInstance().onEvent("0180021103");
	}
}
