package telecom.mdesk.appwidget.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.HostCarriersProvider;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.appwidget.AppWidgetHelper;
import telecom.mdesk.appwidget.WidgetTests;
import telecom.mdesk.appwidget.switches.switcher.RingerSwitch;
import telecom.mdesk.cloud.CloudHost;

/**
 * The quick-switches widget on the home screen (the phone's widget host) and on the desktop's own
 * widget host (the app's registry).
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchesAppWidgetTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// the phone's APN table, which the access-point switch reads
		Robolectric.setupContentProvider(HostCarriersProvider.class, "telephony");
		// the phone's brightness settings, which the brightness switch reads
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
	}

	@After
	public void tearDown() throws Exception {
		WidgetTests.reset();
		CloudHost.reset();
	}

	static int iconOf(View widget, int cell) {
		return shadowOf(((ImageView) widget.findViewById(cell)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsFourSwitchesAndWifiTapsTurnWifiOffAndOnWithTheIconFollowing() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// the desktop host has widget 7 of this provider too
		WidgetTests.bind(app, 7, new ComponentName(app, SwitchesAppWidget.class));
		AppWidgetHelper.getInstance(app);
		shadowOf(Looper.getMainLooper()).idle();

		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(SwitchesAppWidget.class, LayoutResources.switches);
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals(DrawableRes.ic_appwidget_settings_wifi_on, iconOf(widget, ViewIds.cell_1));
		for (int cell : new int[] { ViewIds.cell_2, ViewIds.cell_3, ViewIds.cell_4 }) {
			assertTrue(iconOf(widget, cell) != 0);
		}

		widget.findViewById(ViewIds.cell_1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifi.isWifiEnabled());
		RemoteViews desktop = WidgetTests.viewsOf(7);
		View shown = desktop.apply(app, new FrameLayout(app));
		assertEquals(DrawableRes.ic_appwidget_settings_wifi_off, iconOf(shown, ViewIds.cell_1));

		widget.findViewById(ViewIds.cell_1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());
		shown = WidgetTests.viewsOf(7).apply(app, new FrameLayout(app));
		assertEquals(DrawableRes.ic_appwidget_settings_wifi_on, iconOf(shown, ViewIds.cell_1));
	}

	@Test
	public void theRingerSwitchCyclesTheRingerMode() {
		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Intent toggle = new Intent("telecom.mdesk.appwidget.switches.action.toggle",
				Uri.parse("toggle:" + RingerSwitch.class.getName())).setClass(app, SwitchesAppWidget.class);
		app.sendBroadcast(toggle);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		app.sendBroadcast(toggle);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}
}
