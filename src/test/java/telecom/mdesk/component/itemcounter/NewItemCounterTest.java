package telecom.mdesk.component.itemcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * New-item counters: a connection schedules the daily alarm, the alarm asks the server through
 * the sync service, and the receiver stores the counts and sends the badge count.
 */
@RunWith(RobolectricTestRunner.class)
public class NewItemCounterTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// the alarm's PendingIntent is kept for the application that first scheduled it
		ItemCounterAlarm.alarmIntent = null;
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
		CloudHost.connectAccountService(app);
		AccountServiceClient.getInstance(app).service.getAccount();
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	@Test
	public void dailyAlarmFetchesTheCountsAndTheReceiverStoresThem() throws Exception {
		server.push.newItems.put("fphoto", 3);
		server.push.newItems.put("theme", 2);
		server.push.newItems.put("locker", 1);

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		final ShadowAlarmManager.ScheduledAlarm[] daily = new ShadowAlarmManager.ScheduledAlarm[1];
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
					if (scheduled.operation != null && "telecom.mdesk.component.itemcounter.ACTION_UPDATE"
							.equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
						daily[0] = scheduled;
					}
				}
				return daily[0] != null;
			}
		});
		ShadowAlarmManager.ScheduledAlarm alarm = daily[0];
		assertEquals(86400000L, alarm.getIntervalMs());

		alarm.operation.send();
		CloudHost.runServices(app);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return AppPrefs2.getCloudManCounter(app, FolderType.PHOTO) == 3;
			}
		});
		Intent badge = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("telecom.mdesk.counter.SEND".equals(sent.getAction())) {
				badge = sent;
			}
		}
		assertEquals(3, badge.getIntExtra("COUNT", 0));
	}
}
