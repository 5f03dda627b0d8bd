// Stand-in for the carrier account SDK's MsgBroadcastReciver (cn.com.chinatelecom.account.lib; the
// SDK can't be had), written from its callers (account/AccountLogInActivity, LoginCancelledReceiver and EAccountLoginTask in it): a receiver of
// the SDK's "TelecomAccount" broadcasts that hands each message code ("msg") to switchMsg.
package cn.com.chinatelecom.account.lib.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MsgBroadcastReciver extends BroadcastReceiver {
	public static final String ACTION = "TelecomAccount";
	public boolean Registered;

	@Override
	public void onReceive(Context context, Intent intent) {
		switchMsg(intent.getIntExtra("msg", 0), intent);
	}

	public abstract void switchMsg(int msg, Intent intent);
}
