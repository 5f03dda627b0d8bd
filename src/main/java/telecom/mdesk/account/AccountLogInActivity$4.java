package telecom.mdesk.account;

/**
 * Worker thread for QQ or Weibo token login.
 */
final class AccountLogInActivity$4 implements Runnable {
	final AccountLogInActivity activity;
	final String token;
	final String type;

	AccountLogInActivity$4(AccountLogInActivity accountLogInActivity, String str, String str2) {
		this.activity = accountLogInActivity;
		this.token = str;
		this.type = str2;
	}

	@Override
	public final void run() {
		try {
			AccountLogInActivity.loginWithThirdPartyToken(this.activity, this.token, this.type);
		} finally {
			// Dismisses the dialog that startThirdPartyLogin showed, even if login throws. Other
			// types never showed one.
			if (this.type.equals("qq")) {
				AccountLogInActivity.tryDismissDialog(this.activity, 2);
			} else if (this.type.equals("sina")) {
				AccountLogInActivity.tryDismissDialog(this.activity, 3);
			}
		}
	}
}
