package telecom.mdesk.account;

import android.view.View;

import telecom.mdesk.stat.StatManager;

/**
 * Click handler that starts QQ login from the login screen.
 */
final class QqLoginClickListener implements View.OnClickListener {
	QqLoginClickListener(AccountLogInActivity activity) { this.activity = activity; }
	final AccountLogInActivity activity;
	
	@Override public final void onClick(View v) {
		StatManager.init();
		StatManager.getInstance().onEvent("0180021118");
		{
			final QqAuthListener qqAuthListener = new QqAuthListener(this);
			// drop the previous QQ session before logging in again
			if (activity.listener.a.b()) {
				final com.tencent.tauth.c_2 tencent = activity.listener;
				final AccountLogInActivity currentActivity = activity;
				tencent.a.a().a(null, "0");
				tencent.a.a().c = null;
			}
			// Always runs, whether or not a previous session was dropped above. The new auth
			// listener receives the result.
			final com.tencent.tauth.c_2 tencent = activity.listener;
			final AccountLogInActivity currentActivity = activity;
			tencent.a.a(currentActivity, "all", qqAuthListener);
		}
	}
}
