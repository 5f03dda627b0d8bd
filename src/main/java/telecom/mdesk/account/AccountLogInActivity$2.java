package telecom.mdesk.account;

import android.content.Intent;
import android.widget.Toast;

import cn.com.chinatelecom.account.lib.apk.MsgBroadcastReciver;

/**
 * Only code 16387 shows the cancel toast; every other message code is ignored.
 */
final class AccountLogInActivity$2 extends MsgBroadcastReciver {
	final AccountLogInActivity activity;

	AccountLogInActivity$2(AccountLogInActivity accountLogInActivity) {
		this.activity = accountLogInActivity;
	}

	@Override
	public final void switchMsg(int arg, Intent intent) {
		switch (arg) {
		case 16387:
			Toast.makeText(activity, "用户将本次操作取消了！", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
