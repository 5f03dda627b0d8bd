/*
 * Provides the home-screen search bar widget. buildRemoteViews assembles one themed RemoteViews
 * whose tap launches the search activity. Each of the update paths refresh, onCustomUpdate and
 * onUpdate pushes a freshly built copy. Theme lookups go through ServiceLocator, and the
 * new-feature tip depends on a stored preference, so calling refresh after either changes redraws
 * every placed instance.
 */
package telecom.mdesk.appwidget.search;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.appwidget.AppWidgetHelper;
import telecom.mdesk.appwidget.MdeskAppWidgetProvider;
import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.ServiceLocator;

public class SearchAppWidget extends MdeskAppWidgetProvider {
    private static RemoteViews buildRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                LayoutResources.search_wiget_layout_4x1);

        // setInt invokes setBackgroundResource on the remote view by name, so the view class there
        // must expose it as a remotable method, as SearchWidgetContainer does to apply a themed
        // drawable.
        views.setInt(ViewIds.weiget_search, "setBackgroundResource",
                DrawableRes.search_bc_input_box);

        ThemeResourceProvider provider = ServiceLocator
                .resolve(ThemeResourceProvider.class);
        Integer color = (Integer) provider.getResource(context,
                "telecom.mdesk:color/search_bc_input_box_title_color");
        // The theme may not define this color; when the lookup returns null the layout's own text
        // color stays.
        if (color != null) {
            views.setTextColor(ViewIds.input, color);
        }

        if (AppPrefs2.isSearchWidgetNew(context)) {
            views.setViewVisibility(ViewIds.tip_new, View.VISIBLE);
        } else {
            views.setViewVisibility(ViewIds.tip_new, View.GONE);
        }

        int id = ViewIds.weiget_search;
        Intent intent = new Intent("telecom.mdesk.appwidget.search.ACTION_START_SEARCH");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The intent starts an activity from a non-activity context, which requires the new-task
        // flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and an identical intent give every widget instance the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(id, pendingIntent);
        return views;
    }

    public static void refresh(Context context) {
        RemoteViews views = buildRemoteViews(context);
        // Addressing the provider component updates all placed instances of this widget at once.
        ComponentName cn = new ComponentName(context, SearchAppWidget.class);
        AppWidgetHelper.getInstance(context);
        AppWidgetHelper.update(cn, views);
    }

    @Override
    public final void onCustomDeleted(Context context, int[] appWidgetIds) {
        super.onCustomDeleted(context, appWidgetIds);
    }

    @Override
    public final void onCustomUpdate(Context context, AppWidgetHelper helper, int[] appWidgetIds) {
        int N = appWidgetIds.length;
        super.onCustomUpdate(context, helper, appWidgetIds);
        // Each id gets its own newly built RemoteViews.
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            AppWidgetHelper.update(new int[] { appWidgetId }, buildRemoteViews(context));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        int N = appWidgetIds.length;
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            appWidgetManager.updateAppWidget(new int[] { appWidgetId }, buildRemoteViews(context));
        }
    }
}
