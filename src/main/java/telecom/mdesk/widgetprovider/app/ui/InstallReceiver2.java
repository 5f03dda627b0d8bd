/*
 * Logs each received broadcast as a package add and forwards the intent to the detail screen's
 * handler as message 101. This keeps it separate from the 102 that DetailAppChangeReceiver sends.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import telecom.mdesk.widgetprovider.app.common.Logger;

/**
 * 应用安装接收器
 * 
 */
final class InstallReceiver2 extends BroadcastReceiver {
	final V2BoutiqueAppDetail detail;

	InstallReceiver2(V2BoutiqueAppDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.debug(V2BoutiqueAppDetail.TAG, "InstallReceiver package add");
		final Message msg = new Message();
		msg.what = 101;
		msg.obj = intent;
		detail.handler.sendMessage(msg);
	}
}
