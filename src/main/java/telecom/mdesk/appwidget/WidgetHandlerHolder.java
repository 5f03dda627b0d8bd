/*
 * Holds the Handler that WidgetMessenger posts widget update messages to.
 */
package telecom.mdesk.appwidget;

import android.os.Handler;

public final class WidgetHandlerHolder {
	final static Object LOCK = new Object();
	Handler handler;
}
