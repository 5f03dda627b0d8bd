package telecom.mdesk.appwidget.mdeskglue;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/** A widget provider whose update goes through the process's WidgetUpdater. */
public class MdeskAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		onWidgetUpdate(context, WidgetUpdaterFactory.getUpdater(), appWidgetIds);
	}

	/** Builds and hands the widgets' views to the updater; a provider fills this in. */
	public void onWidgetUpdate(Context context, WidgetUpdater updater, int[] appWidgetIds) {
	}
}
