package telecom.mdesk.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.AppPrefs2;

/**
 * The wallpaper lock screen: the service CloudApplication starts fetches the server's wallpapers on
 * Wi-Fi; screen off shows LockScreenActivity with its overlay, "next" steps through the wallpapers,
 * pulling up unlocks and a ringing call hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
	LocalServer server;
	Application app;
	LockScreenService service;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
	}

	@After
	public void tearDown() throws Exception {
		LockScreenWindow.getInstance(app).hide();
		CloudHost.reset();
		server.stop();
	}

	static void wifi(Context context, boolean up) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Runs the service starts the app asked for, as the host does. */
	void runStartedServices() throws Exception {
		CloudHost.runServices(app);
		service = CloudHost.running(LockScreenService.class);
	}

	LockScreenActivity screenOff() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		runStartedServices();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, started).setup();
		runStartedServices();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	void awaitFetched() throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return !service.requesting;
			}
		});
	}

	String infoTitle() {
		return ((TextView) LockScreenWindow.getInstance(app).lockView.findViewById(ViewIds.info_title)).getText().toString();
	}

	void click(int id) {
		LockScreenWindow.getInstance(app).lockView.findViewById(id).performClick();
	}

	@Test
	public void fetchesWallpapersOnWifiAndShowsThemOnTheLockScreen() throws Exception {
		wifi(app, true);
		runStartedServices();
		awaitFetched();
		List<LockScreenWallpaperInfo> stored = service.wallpaperStore.getAllWallpapers();
		assertEquals(2, stored.size());
		assertEquals("Sanya beach", stored.get(0).getTitle());
		assertEquals(2, AppPrefs2.getPushLockLastRequestIndex(app));
		for (LockScreenWallpaperInfo info : stored) {
			assertNotNull(LockScreenService.getWallpaperPath(app, info.getPhoto2()));
		}

		LockScreenActivity activity = screenOff();
		LockScreenWindow window = LockScreenWindow.getInstance(app);
		assertTrue(window.shown);
		assertTrue(window.lockView.isAttachedToWindow());
		assertEquals(app.getString(telecom.mdesk.R.string.lockscreen_info_title), infoTitle());
		assertEquals(View.GONE, window.lockView.findViewById(ViewIds.go_to_ctrip).getVisibility());

		click(ViewIds.ctrip_next);
		assertEquals("Sunrise over the beach at Sanya", infoTitle());
		// "next" hides the menu; the wallpaper's title stays at the bottom
		View lockRoot = window.lockView;
		lockRoot.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lockRoot.layout(0, 0, 480, 800);
		assertEquals(800, lockRoot.findViewById(ViewIds.info_title).getBottom());
		assertEquals(View.VISIBLE, window.lockView.findViewById(ViewIds.go_to_ctrip).getVisibility());
		assertEquals(LockScreenService.getWallpaperPath(app, stored.get(0).getPhoto2()), AppPrefs2.getPushLockWallpaper(app));
		click(ViewIds.ctrip_next);
		assertEquals("Green hills along the Li river", infoTitle());

		// the wallpaper's link opens in its app and the lock screen steps aside
		click(ViewIds.ctrip_menu);
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://travel.example.org/guilin", link.getDataString());
		assertFalse(window.shown);
		assertTrue(activity.isFinishing());

		// the next screen off shows the lock again, going on to the next wallpaper
		activity = screenOff();
		assertTrue(window.shown);
		assertEquals("Sunrise over the beach at Sanya", infoTitle());

		// pulling the wallpaper up past a quarter of the screen unlocks
		PushLockScreenView lockView = (PushLockScreenView) window.lockView.findViewById(ViewIds.lock_screen_view);
		long now = SystemClock.uptimeMillis();
		lockView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		lockView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		lockView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		lockView.computeScroll();
		lockView.computeScroll();
		ShadowLooper.idleMainLooper();
		assertFalse(window.shown);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wallpapersWaitForWifiAndPagingStartsOverPastTheEnd() throws Exception {
		wifi(app, false);
		runStartedServices();
		assertFalse(server.received.contains("get ctrip lock message"));

		wifi(app, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		awaitFetched();
		assertEquals(2, service.wallpaperStore.getAllWallpapers().size());
		assertEquals(2, AppPrefs2.getPushLockLastRequestIndex(app));

		// the change alarm asks for the next page; the server has no more, so the next asks from the start
		app.startService(new Intent(app, LockScreenService.class).setAction("action_change_pic"));
		runStartedServices();
		awaitFetched();
		assertEquals(0, AppPrefs2.getPushLockLastRequestIndex(app));
		assertEquals(2, service.wallpaperStore.getAllWallpapers().size());
	}

	@Test
	public void aRingingCallHidesTheLockScreen() throws Exception {
		wifi(app, false);
		runStartedServices();
		LockScreenActivity activity = screenOff();
		assertTrue(LockScreenWindow.getInstance(app).shown);

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertFalse(LockScreenWindow.getInstance(app).shown);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theChosenIntervalTimesTheWallpaperChanges() throws Exception {
		wifi(app, false);
		runStartedServices();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		long tenDays = 864000000L;
		assertEquals(System.currentTimeMillis() + tenDays, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 5000);

		LockScreenSettingsActivity settings = Robolectric.setupActivity(LockScreenSettingsActivity.class);
		// the screen's own header is its only title
		assertNull(settings.getActionBar());
		settings.findViewById(ViewIds.interval_setting_rl).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = dialog.getListView();
		assertEquals(4, items.getCount());
		// the choices are written dark on the dialog's white list
		assertTrue(((TextView) items.getAdapter().getView(0, null, items)).getCurrentTextColor() != android.graphics.Color.WHITE);
		items.performItemClick(items.getChildAt(2), 2, items.getItemIdAtPosition(2));
		// ThemedAlertDialogBuilder puts "confirm" in the framework's negative slot
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(3600000L, AppPrefs2.getDefaultLockscreenIntervalTime(app));

		runStartedServices();
		assertEquals(System.currentTimeMillis() + 3600000L, AppPrefs2.getNextLockscreenIntervalTime(app), 5000);
		assertEquals(AppPrefs2.getNextLockscreenIntervalTime(app), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

		// when the alarm comes, the next change is one interval later again
		app.startService(new Intent(app, LockScreenService.class).setAction("action_change_pic"));
		runStartedServices();
		assertEquals(System.currentTimeMillis() + 3600000L, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 5000);
	}
}
