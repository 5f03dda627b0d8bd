package telecom.mdesk.cloudmanager.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Telephony;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.HostContactsProvider;
import host.HostMmsProvider;
import host.HostMmsSmsProvider;
import host.HostSmsProvider;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.utils.data.SmsContract;

/** As the default SMS app, the app stores the messages the phone delivers to it, in each sender's thread. */
@RunWith(RobolectricTestRunner.class)
public class SmsDeliverReceiverTest {
	/** A GSM SMS-DELIVER from 13800000001 saying "hello" (7-bit). */
	static final String PDU = "00040B813108000000F10000622111610000000" + "5E8329BFD06";
	/** The same from 13800000002. */
	static final String PDU2 = "00040B813108000000F20000622111610000000" + "5E8329BFD06";

	static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
	}

	@Test
	public void deliveredMessageIsStoredInTheInbox() throws Exception {
		Robolectric.setupContentProvider(HostSmsProvider.class, "sms");
		Robolectric.setupContentProvider(HostMmsProvider.class, "mms");
		Robolectric.setupContentProvider(HostMmsSmsProvider.class, "mms-sms");
		Robolectric.setupContentProvider(HostContactsProvider.class, ContactsContract.AUTHORITY);
		final Application app = RuntimeEnvironment.getApplication();
		for (String pdu : new String[] { PDU, PDU2 }) {
			Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
			deliver.putExtra("pdus", new Object[] { bytes(pdu) });
			deliver.putExtra("format", "3gpp");
			app.sendBroadcast(deliver);
		}
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				Cursor c = app.getContentResolver().query(SmsContract.CONTENT_URI, null, null, null, null);
				try {
					return c.getCount() == 2;
				} finally {
					c.close();
				}
			}
		});
		Cursor c = app.getContentResolver().query(SmsContract.CONTENT_URI, new String[] { "address", "body", "type", "thread_id" },
				null, null, "address");
		c.moveToFirst();
		assertEquals("13800000001", c.getString(0));
		assertEquals("hello", c.getString(1));
		assertEquals(Telephony.Sms.MESSAGE_TYPE_INBOX, c.getInt(2));
		long thread = c.getLong(3);
		// each sender has a conversation of their own
		c.moveToNext();
		assertEquals("13800000002", c.getString(0));
		assertTrue(thread > 0 && c.getLong(3) > 0 && thread != c.getLong(3));
		c.close();
	}
}
