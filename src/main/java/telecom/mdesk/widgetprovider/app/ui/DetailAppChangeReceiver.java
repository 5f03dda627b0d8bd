/*
 * Forwards each received broadcast intent to the detail screen's handler as message 102, carrying
 * the intent in obj.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class DetailAppChangeReceiver extends BroadcastReceiver {
	final V2BoutiqueAppDetail detail;

	DetailAppChangeReceiver(V2BoutiqueAppDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		final Message msg = new Message();
		msg.what = 102;
		msg.obj = intent;
		detail.handler.sendMessage(msg);
	}
}
