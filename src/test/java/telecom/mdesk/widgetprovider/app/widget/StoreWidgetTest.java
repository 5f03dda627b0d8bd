package telecom.mdesk.widgetprovider.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.StoreTestBase;
import telecom.mdesk.widgetprovider.app.StoreTestSupport;
import telecom.mdesk.widgetprovider.app.appmgr.ui.V2AppManagerActivity;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.ui.V2AppSearchActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreWidgetTest extends StoreTestBase {

	private static String lastAppTitle(StoreListView list) {
		EngineMenu adapter = list.getAdapter();
		return ((V2BoutiqueApp[]) adapter.getItem(adapter.getCount() - 1))[0].title;
	}

	@Test
	public void theWidgetShowsTheStoreAndACategoryTapShowsItsApps() throws Exception {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(V2WidgetProvider.class, LayoutIds.v2_boutique_app_widget);
		final View widget = shadowOf(manager).getViewFor(id);
		final StoreListView list = (StoreListView) widget.findViewById(ViewIds.pull_to_refresh_listview);
		CloudHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		assertEquals("Notepad Lite", lastAppTitle(list));

		// the categories, then "Games": the widget shows its one app
		final CategoryStripView categories = findStrip(widget);
		CloudHost.await(() -> categories.getChildCount() == 2);
		StoreTestSupport.withText(categories, "Games").performClick();
		CloudHost.await(() -> {
			StoreListView shown = (StoreListView) shadowOf(manager).getViewFor(id).findViewById(ViewIds.pull_to_refresh_listview);
			return shown.getAdapter() != null && "Chess".equals(lastAppTitle(shown));
		});

		View current = shadowOf(manager).getViewFor(id);
		current.findViewById(ViewIds.boutique_apps_search).performClick();
		assertEquals(V2AppSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		current.findViewById(ViewIds.boutique_apps_download).performClick();
		Intent manage = shadowOf(app).getNextStartedActivity();
		assertEquals(V2AppManagerActivity.class.getName(), manage.getComponent().getClassName());
		// the header's reset goes to this provider alone, through a pending intent no one can fill in
		current.findViewById(ViewIds.boutique_app_header).performClick();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent reset = sent.get(sent.size() - 1);
		assertEquals(V2WidgetProvider.class.getName(), reset.getComponent().getClassName());
		assertTrue(PendingIntent.getBroadcast(app, 0, reset, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).isImmutable());
	}

	private static CategoryStripView findStrip(View view) {
		if (view instanceof CategoryStripView) {
			return (CategoryStripView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				CategoryStripView found = findStrip(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
