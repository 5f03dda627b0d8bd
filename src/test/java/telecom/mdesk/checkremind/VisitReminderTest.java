package telecom.mdesk.checkremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloudmanager.CloudManagerActivity;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.AppPrefs;

/**
 * Visit reminders: opening the cloud manager records the visit, fetches the reminder settings and
 * sets the check alarm; a check after the manager was left alone longer than its interval posts the reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitReminderTest {
	LocalServer server;
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		clearManager();
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		prefs = AppPrefs.getPrefs(app);
	}

	@After
	public void tearDown() throws Exception {
		clearManager();
		CloudHost.reset();
		server.stop();
	}

	/** The manager keeps the application of the test that first used it. */
	static void clearManager() throws Exception {
		java.lang.reflect.Field instance = CheckVisitManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void openingTheManagerRecordsTheVisitAndFetchesTheSettings() throws Exception {
		server.push.checkSettings.put("backupInterval", 3 * DateUtils.DAY_IN_MILLIS);
		long before = System.currentTimeMillis();
		// the settings are fetched once a day
		prefs.edit().putLong("time_get_switch", before - 2 * DateUtils.DAY_IN_MILLIS).commit();
		Robolectric.buildActivity(CloudManagerActivity.class).setup();
		CloudHost.runServices(app);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getLong("interval_manager", -1) == 3 * DateUtils.DAY_IN_MILLIS;
			}
		});
		assertTrue(prefs.getLong("time_manager", 0) >= before);

		// days later, with the manager untouched for longer than that interval, the alarm it set checks
		prefs.edit().putLong("time_manager", System.currentTimeMillis() - 4 * DateUtils.DAY_IN_MILLIS).commit();
		deliverCheckOnSchedule();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(200002) != null;
			}
		});
		assertEquals("No backup for 4 days",
				shadowOf(nm).getNotification(200002).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// visited a day ago: the next delivery reminds of nothing
		nm.cancelAll();
		final long visited = System.currentTimeMillis();
		prefs.edit().putLong("time_manager", visited - DateUtils.DAY_IN_MILLIS).commit();
		deliverCheckOnSchedule();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getLong("time_check", 0) >= visited;
			}
		});
		assertNull(shadowOf(nm).getNotification(200002));
	}

	/**
	 * Delivers the alarm the manager set on schedule: one period after the last check, which
	 * ran (and noted its time) a minute after its own delivery.
	 */
	void deliverCheckOnSchedule() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (alarm.operation != null && new ComponentName(app, CheckVisitManagerService.class)
					.equals(shadowOf(alarm.operation).getSavedIntent().getComponent())) {
				prefs.edit().putLong("time_check", System.currentTimeMillis() - alarm.interval + DateUtils.MINUTE_IN_MILLIS).commit();
				shadowOf(alarms).fireAlarm(alarm);
			}
		}
	}

	@Test
	public void aCheckRemindsOfTheManagerOnlyWhenItsIntervalHasPassed() throws Exception {
		long now = System.currentTimeMillis();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// half a day after the last check nothing is due yet, and the window still counts from that check
		long checked = now - DateUtils.DAY_IN_MILLIS / 2;
		prefs.edit().putLong("time_check", checked).putLong("time_manager", now - 20 * DateUtils.DAY_IN_MILLIS).commit();
		CheckVisitManager.getInstance(app).notifyIfDue();
		assertNull(shadowOf(nm).getNotification(200002));
		assertEquals(checked, prefs.getLong("time_check", 0));

		prefs.edit().putLong("time_check", now - 2 * DateUtils.DAY_IN_MILLIS).commit();
		Intent check = new Intent(app, CheckVisitManagerService.class).setAction("check_visit");
		Robolectric.buildService(CheckVisitManagerService.class, check).create().startCommand(0, 1);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(200002) != null;
			}
		});
		Notification reminder = shadowOf(nm).getNotification(200002);
		assertEquals("No backup for 20 days", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(CloudManagerActivity.class.getName(),
				app.getPackageManager().resolveActivity(open, 0).activityInfo.targetActivity);
		// the desktop and theme shop had no visit on record: their time starts now, no reminder
		assertNull(shadowOf(nm).getNotification(200001));
	}
}
