package telecom.mdesk.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.widget.RemoteViews;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.appwidget.search.SearchAppWidget;
import telecom.mdesk.cloud.CloudHost;

/**
 * The app's own widget registry, as the desktop host that binds widget ids uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetRegistryTest {
	Application app;
	ComponentName search;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		search = new ComponentName(app, SearchAppWidget.class);
	}

	@After
	public void tearDown() throws Exception {
		WidgetTests.reset();
		CloudHost.reset();
	}

	/** A new process: the registry and the helper are created again. */
	static void restart() throws Exception {
		WidgetTests.reset();
	}

	void hostBoundWidget7() throws Exception {
		WidgetTests.bind(app, 7, search);
	}

	static WidgetEntry widget(AppWidgetRegistry registry, int id) {
		for (WidgetEntry entry : registry.widgetStates) {
			if (entry.widgetId == id) {
				return entry;
			}
		}
		return null;
	}

	@Test
	public void findsTheProviderSendsEnableAndUpdateAndKeepsTheStateAcrossARestart() throws Exception {
		hostBoundWidget7();
		AppWidgetHelper.getInstance(app);
		AppWidgetRegistry registry = AppWidgetHelper.service;
		ProviderRecord provider = registry.findProvider(search);
		assertNotNull(provider);
		assertEquals(LayoutResources.search_wiget_layout_4x1, provider.info.initialLayout);
		assertEquals(8, registry.idCounter);
		assertTrue(AppWidgetHelper.isBound(7));

		shadowOf(Looper.getMainLooper()).idle();
		RemoteViews views = widget(registry, 7).views;
		assertTrue(views instanceof WidgetRemoteViews);
		assertEquals(LayoutResources.search_wiget_layout_4x1, views.getLayoutId());

		// the host's file goes; a package change makes the registry write its own
		File state = new File(app.getFilesDir(), "appwidgets.xml");
		assertTrue(state.delete());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + app.getPackageName())));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(state.exists());
		restart();
		AppWidgetHelper.getInstance(app);
		assertNotNull(widget(AppWidgetHelper.service, 7));
	}

	@Test
	public void takesViewsPushedByTheProvidersOwnUidOnly() throws Exception {
		hostBoundWidget7();
		AppWidgetHelper.getInstance(app);
		final AppWidgetRegistry registry = AppWidgetHelper.service;
		shadowOf(Looper.getMainLooper()).idle();
		final RemoteViews before = widget(registry, 7).views;
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());

		Intent push = new Intent("telecom.mdesk.action.widget.service");
		push.putExtra("extra.action.type", 2);
		push.putExtra("extra.component", search);
		push.putExtra("extra.remoteview", new RemoteViews(app.getPackageName(), LayoutResources.prompt_list_item));
		push.putExtra("telecom.mdesk.extra.widget.callinguid", Process.myUid() + 1);
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertEquals(before, widget(registry, 7).views);

		push.putExtra("telecom.mdesk.extra.widget.callinguid", Process.myUid());
		app.sendBroadcast(push);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return widget(registry, 7).views != before;
			}
		});
		assertEquals(LayoutResources.prompt_list_item, widget(registry, 7).views.getLayoutId());
		assertFalse(AppWidgetHelper.isBound(8));
		assertNull(registry.getWidgetProviderInfo(8));
	}
}
