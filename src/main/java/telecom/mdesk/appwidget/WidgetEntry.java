package telecom.mdesk.appwidget;

import android.widget.RemoteViews;

/**
 * We keep track of all widgets and the Remoteviews currently being sent through
 * this
 * struct.
 */
final class WidgetEntry {
	/**
	 * The id of the widget.
	 */
	int widgetId;
	/**
	 * The provider for this appWidgetId, or null if there is no provider.
	 */
	ProviderRecord provider;
	/**
	 * The last RemoteViews received for this widget, or null.
	 */
	RemoteViews views;
}
