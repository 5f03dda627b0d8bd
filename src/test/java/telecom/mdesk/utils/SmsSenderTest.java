package telecom.mdesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import host.HostSmsProvider;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.utils.data.SmsProviderStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = UtilsTestApp.class)
public class SmsSenderTest {

	@Test
	public void aQueuedMessageIsSentAndItsResultReportedAndStored() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the host's SIM names the subscription that SmsManager.getDefault() sends through
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
		Robolectric.setupContentProvider(HostSmsProvider.class, "sms");
		ServiceLocator.register(SmsProviderStore.class, new SmsProviderStore(app));

		final List<ArrayList<PendingSms>> results = new ArrayList<ArrayList<PendingSms>>();
		int session = SmsSender.getInstance(app).enqueueMessages(new String[] { "10086" }, 1,
				"share link: http://example/s/1", new SendCallback() {
					@Override
					public void onSendResult(ArrayList<PendingSms> messages) {
						results.add(messages);
					}
				});
		assertEquals(0, session);

		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsSender.smsManager)
				.getLastSentMultipartTextMessageParams();
		assertEquals("10086", sent.getDestinationAddress());
		assertEquals("share link: http://example/s/1", sent.getParts().get(0));
		assertNull(sent.getDeliveryIntents());

		// The radio reports the message as sent.
		PendingIntent sentIntent = sent.getSentIntents().get(0);
		Intent report = shadowOf(sentIntent).getSavedIntent();
		app.sendOrderedBroadcast(report, null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, results.size());
		assertEquals(1, results.get(0).size());
		assertEquals(Activity.RESULT_OK, results.get(0).get(0).attempts);

		Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), new String[] { "address", "body" },
				null, null, null);
		assertNotNull(c);
		try {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("10086", c.getString(0));
			assertEquals("share link: http://example/s/1", c.getString(1));
		} finally {
			c.close();
		}
	}
}
