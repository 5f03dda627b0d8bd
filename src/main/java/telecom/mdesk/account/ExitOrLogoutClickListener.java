/*
 * Click handler on the login screen: when the activity's loginState is 0, it registers the
 * activity's account with the account service and closes the screen; otherwise it starts EAccount
 * login.
 */
package telecom.mdesk.account;

import android.content.IntentFilter;
import android.os.RemoteException;
import android.view.View;

import telecom.mdesk.stat.StatManager;

final class ExitOrLogoutClickListener implements View.OnClickListener {
	ExitOrLogoutClickListener(AccountLogInActivity activity) { this.activity = activity; }
	final AccountLogInActivity activity;

	@Override public final void onClick(View v) {
		StatManager.init();
		StatManager.getInstance().onEvent("0180021117");
		if (activity.loginState == 0) {
			try {
				activity.accountService.registerCallback(activity.account);
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
			activity.finish();
			return;
		}
		// The Registered flag keeps the receiver for TelecomAccount broadcasts from being
		// registered twice across clicks.
		if (!activity.msgReceiver.Registered) {
			final IntentFilter filter = new IntentFilter("TelecomAccount");
			activity.registerReceiver(activity.msgReceiver, filter);
			activity.msgReceiver.Registered = true;
		}
		AccountLogInActivity.startEAccountLogin(activity);
	}
}
