package telecom.mdesk.appwidget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.appwidget.WidgetTests;
import telecom.mdesk.cloud.CloudHost;

/**
 * The search widget on the phone's home screen: the host's update gives it its views, and its
 * click opens the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAppWidgetTest {
	@After
	public void tearDown() throws Exception {
		WidgetTests.reset();
		CloudHost.reset();
	}

	@Test
	public void updateGivesTheWidgetItsViewsAndItsClickOpensTheSearchScreen() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(SearchAppWidget.class, LayoutResources.search_wiget_layout_4x1);

		View widget = shadowOf(manager).getViewFor(id);
		assertEquals(View.VISIBLE, widget.findViewById(ViewIds.tip_new).getVisibility());
		widget.findViewById(ViewIds.weiget_search).performClick();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("telecom.mdesk.appwidget.search.ACTION_START_SEARCH", started.getAction());
		ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
		assertEquals(AppSearchActivity.class.getName(), target.activityInfo.name);
	}
}
