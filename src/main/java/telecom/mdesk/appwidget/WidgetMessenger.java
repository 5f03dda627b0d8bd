/*
 * Posts widget updates to the holder's handler as message 2, with the widget id in arg1 and the
 * provider info in obj.
 */
package telecom.mdesk.appwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Message;

final class WidgetMessenger {
	WidgetHandlerHolder holder;

	public final void sendUpdate(int id, AppWidgetProviderInfo info) {
		Message message = holder.handler.obtainMessage(2);
		message.arg1 = id;
		message.obj = info;
		message.sendToTarget();
	}
}
