/*
 * Builds the boutique widget's RemoteViews and pushes them through the shared WidgetUpdater, both
 * on a widget update and on three custom broadcast actions. updateWidget wires header, download
 * and search clicks to PendingIntents, shows the selected category name and upgrade counter, and
 * hands a Bundle to the list view's setNewData. onWidgetUpdate and the broadcast branches differ
 * only in the Bundle they send; the scroll-reset branch also records a statistics event.
 */
package telecom.mdesk.widgetprovider.app.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import telecom.mdesk.appwidget.mdeskglue.MdeskAppWidgetProvider;
import telecom.mdesk.appwidget.mdeskglue.WidgetUpdater;
import telecom.mdesk.appwidget.mdeskglue.WidgetUpdaterFactory;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;

public class V2WidgetProvider extends MdeskAppWidgetProvider {

	/**
	 * applicationUpgradeNumber goes to the counter view's setCounter; every shown caller passes
	 * -1.
	 */
	public static void updateWidget(Context context, Bundle bundle,
			int applicationUpgradeNumber) {
		WidgetUpdater widgetUpdater = WidgetUpdaterFactory.getUpdater();
		ComponentName componentName = new ComponentName(context,
				V2WidgetProvider.class);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				LayoutIds.v2_boutique_app_widget);

		// widget header
		Intent resetIntent = new Intent(
				"telecom.mdesk.v2widgetprovider.RESET_SCROLL_OF_REFRESH_VIEW");
		resetIntent.setClass(context, V2WidgetProvider.class);
		// A click on the header broadcasts the reset action to this provider, which onReceive
		// below turns into a scroll reset. Request code 0 means an equal intent yields the same
		// PendingIntent; immutable, so no one can fill it in.
		PendingIntent resetPendingIntent = PendingIntent.getBroadcast(context,
				0, resetIntent, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(ViewIds.boutique_app_header,
				resetPendingIntent);

		String categoryName = PrefsStore
				.getSelectedCategoryName(context);
		remoteViews.setTextViewText(
				ViewIds.boutique_selected_category_name, categoryName);

		Intent downloadIntent = BoutiqueController.getInstance()
				.createAppManagerIntent(context);
		PendingIntent downloadPendingIntent = PendingIntent.getActivity(
				context, 0, downloadIntent, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(ViewIds.boutique_apps_download,
				downloadPendingIntent);

		Intent searchIntent = BoutiqueController.getInstance()
				.createSearchIntent(context);
		PendingIntent searchPendingIntent = PendingIntent.getActivity(context,
				0, searchIntent, PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(ViewIds.boutique_apps_search,
				searchPendingIntent);

		// setInt and setBundle name methods that the host invokes on the target views when it
		// applies the RemoteViews, so the counter and list views must define setCounter(int) and
		// setNewData(Bundle).
		remoteViews.setInt(ViewIds.app_upgrade_counter, "setCounter",
				applicationUpgradeNumber);

		remoteViews.setBundle(ViewIds.pull_to_refresh_listview, "setNewData",
				bundle);
		// The ComponentName makes this update reach every placed instance of this provider.
		widgetUpdater.updateAppWidget(componentName, remoteViews);
	}

	@Override
	public final void onWidgetUpdate(Context paramContext, WidgetUpdater paramWidgetUpdater,
			int[] paramArrayOfInt)
	{
		// After the base update, sends value 1 under the clear key.
		super.onWidgetUpdate(paramContext, paramWidgetUpdater, paramArrayOfInt);
		Bundle localBundle = new Bundle();
		// Key strings must match the receiving list view's keys exactly, including spelling; the
		// category-data branch sends 2 under the same key.
		localBundle.putInt("may cause the cell adpter view to clear itself",
				1);
		updateWidget(paramContext, localBundle, -1);
	}

	@Override
	public void onDeleted(Context paramContext, int[] paramArrayOfInt) {
		super.onDeleted(paramContext, paramArrayOfInt);
	}

	@Override
	public void onDisabled(Context paramContext) {
		super.onDisabled(paramContext);
	}

	@Override
	public void onEnabled(Context paramContext) {
		super.onEnabled(paramContext);
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// Base handling runs first, then the action picks which Bundle to send; other actions send
		// nothing.
		super.onReceive(paramContext, paramIntent);
		String paramIntentAction = paramIntent.getAction();
		if (paramIntentAction
				.equals("telecom.mdesk.v2widgetprovider.UPDATE_APPS_CATEGORIES_DATA")) {
			Bundle localBundle3 = new Bundle();
			localBundle3.putInt(
					"may cause the cell adpter view to clear itself",
					2);
			updateWidget(paramContext, localBundle3, -1);
		} else {
			if (paramIntentAction
					.equals("telecom.mdesk.v2widgetprovider.RESET_SCROLL_OF_REFRESH_VIEW")) {
				Bundle localBundle2 = new Bundle();
				localBundle2.putInt(
						"reset key the scroll of refresh view",
						1);
				updateWidget(paramContext, localBundle2, -1);
				// The header click is also counted as a statistics event.
				StatManager.getInstance();
				StatManager
						.getRecorder()
						.addEvent("0180020112");
				return;
			} 
			// This branch sends a boolean true rather than an int.
			if (paramIntentAction
					.equals("mobi.intuitit.android.hpp.NOTIFICATION_OUT_VIEWPORT")) {
				Bundle localBundle1 = new Bundle();
				localBundle1.putBoolean(
						"when application store screen is exiting",
						true);
				updateWidget(paramContext, localBundle1, -1);
				return;
			}
		}
	}
}
