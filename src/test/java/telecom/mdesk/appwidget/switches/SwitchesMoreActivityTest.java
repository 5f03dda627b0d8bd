package telecom.mdesk.appwidget.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import host.HostCarriersProvider;
import telecom.mdesk.ViewIds;
import telecom.mdesk.appwidget.WidgetTests;
import telecom.mdesk.appwidget.switches.switcher.BrightnessSwitch;
import telecom.mdesk.appwidget.switches.switcher.FlashlightSwitch;
import telecom.mdesk.appwidget.switches.switcher.LockScreenSwitcher;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.component.BrightnessActivity;
import telecom.mdesk.component.FlashLightAct;
import telecom.mdesk.utils.AppPrefs2;

/**
 * The more-switches screen that the widget's "more" opens, and the switches that open screens of
 * their own (lock now, flashlight, brightness).
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchesMoreActivityTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// the phone's APN table, which the access-point switch reads
		Robolectric.setupContentProvider(HostCarriersProvider.class, "telephony");
	}

	@After
	public void tearDown() throws Exception {
		WidgetTests.reset();
		CloudHost.reset();
	}

	static void touch(View layer, int action, View at) {
		int[] origin = new int[2];
		int[] target = new int[2];
		layer.getLocationInWindow(origin);
		at.getLocationInWindow(target);
		long now = SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, target[0] - origin[0] + at.getWidth() / 2f,
				target[1] - origin[1] + at.getHeight() / 2f, 0));
	}

	@Test
	public void listsEverySwitchTogglesOneReordersByDragAndSetsVolumeAndBrightness() {
		WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		SwitchesMoreActivity activity = Robolectric.buildActivity(SwitchesMoreActivity.class,
				new Intent(app, SwitchesMoreActivity.class).putExtra("APP_WIDGET_ID", 7)).setup().get();
		GridView grid = (GridView) activity.findViewById(ViewIds.switches_more_gridView);
		SwitchItem[] shown = SwitchRegistry.loadSwitches(app, 7);
		for (int i = 0; i < shown.length; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(shown[i].getTitle(app), ((TextView) cell.findViewById(ViewIds.icontxt)).getText().toString());
		}
		assertEquals("Wi-Fi", shown[0].getTitle(app));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertFalse(wifi.isWifiEnabled());

		// long press on Wi-Fi, drag it onto the third cell and let go
		SwitchItem wifiSwitch = shown[0], second = shown[1], third = shown[2];
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		View layer = activity.findViewById(ViewIds.drag_layer);
		View target = grid.getChildAt(2).findViewById(ViewIds.switcher_container);
		touch(layer, MotionEvent.ACTION_MOVE, target);
		touch(layer, MotionEvent.ACTION_UP, target);
		assertEquals(second, activity.switches[0]);
		assertEquals(third, activity.switches[1]);
		assertEquals(wifiSwitch, activity.switches[2]);
		// the order stays for widget 7: the ids of the switches in their new places
		List<SwitchItem> ids = Arrays.asList(SwitchRegistry.getAllSwitches());
		assertTrue(AppPrefs2.getSwitcherWidgetId(app, 7).startsWith(
				ids.indexOf(second) + "," + ids.indexOf(third) + "," + ids.indexOf(wifiSwitch) + ","));

		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		SeekBar ring = (SeekBar) activity.findViewById(ViewIds.ring_volume_bar);
		shadowOf(ring).getOnSeekBarChangeListener().onProgressChanged(ring, 3, true);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		SeekBar brightness = (SeekBar) activity.findViewById(ViewIds.brightness_bar);
		shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 100, true);
		assertEquals(165, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
	}

	@Test
	public void lockNowAsksForDeviceAdminFirstAndThenLocks() {
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Application.KEYGUARD_SERVICE);
		new LockScreenSwitcher().onToggle(app);
		Intent proxy = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenSwitcher.AddDeviceAdminProxyActivity.class.getName(), proxy.getComponent().getClassName());
		LockScreenSwitcher.AddDeviceAdminProxyActivity asking = Robolectric
				.buildActivity(LockScreenSwitcher.AddDeviceAdminProxyActivity.class, proxy).setup().get();
		Intent ask = shadowOf(asking).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertFalse(keyguard.isKeyguardLocked());

		// the user agrees
		DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Application.DEVICE_POLICY_SERVICE);
		shadowOf(policy).setActiveAdmin(LockScreenSwitcher.getAdminComponent(app));
		shadowOf(asking).receiveResult(ask, android.app.Activity.RESULT_OK, null);
		assertTrue(keyguard.isKeyguardLocked());
		assertTrue(asking.isFinishing());
	}

	@Test
	public void flashlightAndBrightnessSwitchesOpenScreensThatApplyThem() throws Exception {
		CameraManager cameras = (CameraManager) app.getSystemService(Application.CAMERA_SERVICE);
		CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", withFlash);
		new FlashlightSwitch().onToggle(app);
		Intent flashlight = shadowOf(app).getNextStartedActivity();
		assertEquals(FlashLightAct.class.getName(), flashlight.getComponent().getClassName());
		Robolectric.buildActivity(FlashLightAct.class, flashlight).setup();
		assertTrue(shadowOf(cameras).getTorchMode("0"));

		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		new BrightnessSwitch().onToggle(app);
		Intent level = shadowOf(app).getNextStartedActivity();
		assertNotNull(level);
		assertEquals(160, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		BrightnessActivity screen = Robolectric.buildActivity(BrightnessActivity.class, level).create().get();
		assertEquals(160 / 255f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
	}
}
