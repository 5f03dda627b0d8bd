package telecom.mdesk.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;

/**
 * The numbered commands as the cloud manager sends them: the reply comes back to its Handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncronizeServiceTest {
	LocalServer server;
	Application app;
	final List<Message> replies = new ArrayList<Message>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 99 is progress
			if (msg.what != 99) {
				replies.add(Message.obtain(msg));
			}
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
		CloudHost.connectAccountService(app);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	Bundle send(Intent intent) throws Exception {
		final int before = replies.size();
		Robolectric.buildService(SyncronizeService.class, intent).create().startCommand(0, 1);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return replies.size() > before;
			}
		});
		Message reply = replies.get(before);
		assertEquals(intent.getIntExtra("extras.cmd", -1), reply.what);
		return reply.getData();
	}

	@Test
	public void safePasswordIsSavedOnTheServerAndReadBack() throws Exception {
		AccountServiceClient.getInstance(app).service.getAccount();
		Intent save = SyncronizeService.buildCallbackIntent(app, handler, 52, 3, 60000L);
		save.putExtra("extra.safe.pass", "1234");
		save.putExtra("extra.enable.locker", true);
		Bundle saved = send(save);
		assertEquals(0, saved.getInt("callback.code"));
		assertEquals("1234", saved.getString("extra.safe.pass"));
		assertEquals("1234", server.cloud.accounts.get(CloudHost.CARRIER_IMSI).safePass);

		Bundle things = send(SyncronizeService.buildCallbackIntent(app, handler, 55, 0, 0L));
		assertEquals(0, things.getInt("callback.code"));
		assertEquals("1234", things.getString("extra.safe.pass"));
		assertTrue(things.getBoolean("extra.enable.locker"));
	}

	@Test
	public void withoutSignInCommandsFailWithTheReason() throws Exception {
		StringBuilder error = new StringBuilder();
		assertFalse(SyncronizeService.checkReady(app, error));
		assertTrue(error.length() > 0);

		Bundle reply = send(SyncronizeService.buildCallbackIntent(app, handler, 55, 0, 0L));
		assertTrue(reply.getInt("callback.code") != 0);
		assertNotNull(reply.getString("callback.description"));
	}
}
