package telecom.mdesk.appwidget.mdeskglue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

/** Puts new views on every instance of a widget provider. */
public class WidgetUpdater {
	private final Context context;

	WidgetUpdater(Context context) {
		this.context = context;
	}

	public void updateAppWidget(ComponentName provider, RemoteViews views) {
		AppWidgetManager.getInstance(context).updateAppWidget(provider, views);
	}
}
