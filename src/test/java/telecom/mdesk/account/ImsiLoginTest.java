package telecom.mdesk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.Call;
import telecom.mdesk.localserver.CloudCommands;
import telecom.mdesk.localserver.CommandHandler;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.TelecomUserOnlyException;

@RunWith(RobolectricTestRunner.class)
public class ImsiLoginTest {
	LocalServer server;
	Application app;
	AccountServiceClient client;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		client = AccountServiceClient.getInstance(app);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	@Test
	public void carrierImsiSignsInAutomaticallyAndLogoutClearsIt() throws Exception {
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);

		final CloudCommands.Account account = server.cloud.accounts.get(CloudHost.CARRIER_IMSI);
		assertEquals(account.token, client.getLoginToken());
		assertEquals(CloudCommands.mdnOf(CloudHost.CARRIER_IMSI), client.getMdn());

		client.service.logout();
		assertFalse(client.isLoggedIn());
		assertNull(client.getLoginToken());
		assertNull(client.getMdn());
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return account.token == null;
			}
		});
	}

	@Test
	public void otherCarriersImsiIsNeverSentToTheServer() throws Exception {
		CloudHost.insertSim(app, "460011234567890");
		CloudHost.connectAccountService(app);
		try {
			client.service.requestImsiLogin();
			fail("a non-carrier IMSI must not sign in");
		} catch (InvalidImsiException expected) {
		}
		assertFalse(server.received.contains("imsi login"));
		assertFalse(client.isLoggedIn());
	}

	@Test
	public void serverRcd99LogsTheUserOut() throws Exception {
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
		server.handle("get safe info", new CommandHandler() {
			public void handle(Call call) {
				call.error(99, "telecom users only");
			}
		});
		try {
			ServerRequests.post(ServiceLocator.resolve(ServerClient.class), "get safe info", null);
			fail("rcd 99 must fail the request");
		} catch (TelecomUserOnlyException expected) {
		}
		assertFalse(client.isLoggedIn());
		assertNull(client.getMdn());
	}

}
