/*
 * Hands each widget service broadcast to an ActionRunnable on a new thread, so the update runs off
 * the receiver's thread; all other actions are ignored.
 */
package telecom.mdesk.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("telecom.mdesk.action.widget.service".equals(action)) {
			new Thread(new ActionRunnable(this, intent, context)).start();
		}
	}

}
