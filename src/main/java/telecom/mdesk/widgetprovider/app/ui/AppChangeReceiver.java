/*
 * Forwards each received broadcast intent to the activity's handler as message 102. The intent
 * itself goes in obj, so the work is done through the handler's message queue.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class AppChangeReceiver extends BroadcastReceiver {
	final V2BannerSubjectActivity activity;

	AppChangeReceiver(V2BannerSubjectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final Message msg = new Message();
		msg.what = 102;
		msg.obj = intent;
		activity.handler.sendMessage(msg);
	}
}
