package telecom.mdesk.appwidget;

/**
 * Holds the messenger that passes widget changes on to the host.
 */
final class HandlerHolder {
	/**
	 * Null until a host attaches; every sender checks it before use.
	 */
	WidgetMessenger handler;
}
