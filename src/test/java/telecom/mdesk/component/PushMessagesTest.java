package telecom.mdesk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.advert.AdvertReportDatabase;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.push.AdvertPushItem;
import telecom.mdesk.theme.models.Advert;
import telecom.mdesk.widgetprovider.app.ui.V2BannerSubjectActivity;

/**
 * Push messages: a reply with nextreq starts the push service, whose alarm fetches the queued
 * activities and shows them as notifications; the dialog an opened notification shows leads to
 * the in-app web page, and "never prompt" keeps an activity's kind from showing again. An advert
 * item opens its store subject and its click is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
	LocalServer server;
	Application app;
	NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		// the advert log store keeps the application of the test that first used it
		java.lang.reflect.Field reports = AdvertReportDatabase.class.getDeclaredField("instance");
		reports.setAccessible(true);
		reports.set(null, null);
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	/** Fires the push service's fetch alarm, runs the service and waits for its notifications. */
	void fetch(final int... notificationIds) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm fetch = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.operation != null && "telecom.mdesk.component.ACTION_GET_PUSHMESSAGE"
					.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				fetch = alarm;
			}
		}
		fetch.operation.send();
		CloudHost.runServices(app);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				for (int id : notificationIds) {
					if (shadowOf(nm).getNotification(id) == null) {
						return false;
					}
				}
				return server.push.activities.isEmpty();
			}
		});
	}

	PushDialogActivity open(int notificationId) {
		Notification notification = shadowOf(nm).getNotification(notificationId);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		return Robolectric.buildActivity(PushDialogActivity.class, intent).setup().get();
	}

	@Test
	public void nextreqLeadsToNotificationsDialogAndWebPage() throws Exception {
		String url = server.getBaseUrl() + "/files/offer.html";
		server.push.queueActivity(11, 3, "Spring offer", url);
		server.push.queueActivity(12, 1, "Treasure hunt", server.getBaseUrl() + "/files/treasure.html");

		// the sign-in reply carries nextreq: ServerClient starts the push service, which sets its alarm
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
		CloudHost.runServices(app);
		fetch(PushMessageService.NOTIFICATION_ID_PUSH + 3, PushMessageService.NOTIFICATION_ID_PUSH + 1);

		PushDialogActivity dialog = open(PushMessageService.NOTIFICATION_ID_PUSH + 3);
		assertEquals("Spring offer", ((TextView) dialog.findViewById(ViewIds.push_message_title)).getText().toString());
		TextView main = (TextView) dialog.findViewById(ViewIds.push_dialog_left);
		assertEquals("Open", main.getText().toString());
		assertEquals(View.GONE, dialog.findViewById(ViewIds.push_dialog_right).getVisibility());
		main.performClick();

		Intent page = shadowOf(dialog).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getData().toString());
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(ViewIds.webview)).getLastLoadedUrl());
	}

	@Test
	public void neverPromptKeepsTheSameOfferFromShowingAgain() throws Exception {
		ObjectNode treasure = server.push.queueActivity(12, 1, "Treasure hunt", server.getBaseUrl() + "/files/treasure.html");
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
		CloudHost.runServices(app);
		fetch(PushMessageService.NOTIFICATION_ID_PUSH + 1);

		PushDialogActivity dialog = open(PushMessageService.NOTIFICATION_ID_PUSH + 1);
		assertEquals(View.VISIBLE, dialog.findViewById(ViewIds.never_prompt_update_layout).getVisibility());
		((CheckBox) dialog.findViewById(ViewIds.checkbox)).setChecked(true);
		dialog.onBackPressed();
		nm.cancelAll();

		// the same offer again under another id, beside a new web page offer
		ObjectNode again = server.push.queueActivity(13, 1, "Treasure hunt", server.getBaseUrl() + "/files/treasure.html");
		again.put("begin", treasure.path("begin").asLong());
		again.put("end", treasure.path("end").asLong());
		server.push.queueActivity(14, 3, "News", server.getBaseUrl() + "/files/news.html");
		fetch(PushMessageService.NOTIFICATION_ID_PUSH + 3);
		assertNotNull(shadowOf(nm).getNotification(PushMessageService.NOTIFICATION_ID_PUSH + 3));
		assertNull(shadowOf(nm).getNotification(PushMessageService.NOTIFICATION_ID_PUSH + 1));
	}

	@Test
	public void anAdvertItemOpensItsStoreSubjectAndIsReportedAsClicked() throws Exception {
		Advert advert = new Advert();
		advert.setId(5);
		advert.setActionType(6);
		advert.setActionContent("7");
		advert.setMsgTitle("New games");
		advert.setMsgContent("Seven new games");
		// what a push centre listener does with the item it is given
		PushDialogActivity.start3(app, new AdvertPushItem(advert));
		PushDialogActivity dialog = Robolectric
				.buildActivity(PushDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TextView main = (TextView) dialog.findViewById(ViewIds.push_dialog_left);
		assertEquals("See the collection", main.getText().toString());
		main.performClick();

		Intent subject = shadowOf(dialog).getNextStartedActivity();
		assertEquals(V2BannerSubjectActivity.class.getName(), subject.getComponent().getClassName());
		assertEquals(7, subject.getIntExtra("sub_id", 0));
		// the upload task has applied the server's limits (10 clicks), so it ends within this test
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return !server.push.advertReports.isEmpty() && AppPrefs2.getAdvertReportClickMax(app) == 10;
			}
		});
		JsonNode click = server.push.advertReports.get(0).path("logs").path("array").get(0);
		assertEquals(2, click.path("operateType").asInt());
		assertEquals("PushCenter", click.path("positionName").asText());
	}
}
