package telecom.mdesk.account;

import android.os.RemoteException;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.account.aidl.AccountCallback;
import telecom.mdesk.component.ThemedAlertDialogBuilder;

/**
 * Account lookup that getCallbackGroup runs off the UI thread.
 */
final class AccountLogInActivity$3 implements Runnable {
	final AccountLogInActivity activity;

	AccountLogInActivity$3(AccountLogInActivity accountLogInActivity) {
		this.activity = accountLogInActivity;
	}

	@Override
	public final void run() {
		// Mapping: account found gives 0, and no account or InvalidImsiException gives 1.
		// LoginFailedException gives 2, and any other failure, including a dead service, stays -1.
		int state = -1;
		AccountCallback cb = null;
		try {
			AccountServiceClient client = this.activity.accountService;
			if (client.service == null) {
				throw new AccountServiceDeadException(client, "account service dead");
			}
			cb = client.service.getAccount();
			state = (cb != null) ? 0 : 1;
		} catch (RemoteException e) {
			e.printStackTrace();
			if (e instanceof InvalidImsiException) {
				state = 1;
			} else if (e instanceof LoginFailedException) {
				state = 2;
			}
		} finally {
			// Always runs. It stores the account, null on failure, and dismisses dialog 1. States
			// 2 and -1 both end in the retry alert.
			this.activity.account = cb;
			AccountLogInActivity.tryDismissDialog(this.activity, 1);
			if (state == 0) {
				this.activity.handler.post(new AccountLogInActivity$3$1(this));
			} else if (state == 1) {
				this.activity.handler.post(new AccountLogInActivity$3$2(this));
			} else {
				ThemedAlertDialogBuilder builder = ThemedAlertDialogBuilder.forContext(this.activity);
				builder.setTitle(StringResourceIds.personal_center_login_dialogue_alert_title);
				builder.setMessage(StringResourceIds.personal_center_login_dialogue_alert_message);
				builder.setNegativeButton(StringResourceIds.personal_center_login_dialogue_quit, new AccountLogInActivity$3$3(this));
				builder.setPositiveButton(StringResourceIds.personal_center_login_dialogue_retry_positive_button, new AccountLogInActivity$3$4(this));
				builder.setOnCancelListener(new AccountLogInActivity$3$5(this));
				this.activity.handler.post(new AccountLogInActivity$3$6(this, builder));
			}
		}
	}
}
