package telecom.mdesk.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.core.SdkStarter;
import telecom.mdesk.account.AccountManagerService;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.activities.goldenegg.GoldenEggIntentService;
import telecom.mdesk.backup.AppDataHolder;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.BackupInitializer;
import telecom.mdesk.cloud.polling.LongPollingController;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.sync.SyncEngine;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class CloudApplicationTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	@Test
	public void startupRunsToItsEndAndBindsTheAccountService() throws Exception {
		assertTrue(app instanceof CloudApplication);
		// the last steps of onCreate ran: the SDK started and the account service was bound
		assertTrue(SdkStarter.instance.isStarted());
		AccountServiceClient client = AccountServiceClient.getInstance(app);
		assertTrue(shadowOf(app).getBoundServiceConnections().contains(client.connection));
		CloudHost.connectAccountService(app);
		assertNotNull(client.service);
		assertEquals(false, client.isLoggedIn());

		// what it registered resolves
		assertTrue(ServiceLocator.resolve(SyncEngine.class) instanceof CloudCommandHandler);
		assertSame(ServiceLocator.resolve(BackupAppSelector.class), ServiceLocator.resolve(AppDataHolder.class));
		final LongPollingController polling = ServiceLocator.resolve(LongPollingController.class);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return BackupInitializer.isInitialized() && polling.isRunning();
			}
		});
		for (Class<?> service : new Class<?>[] { SyncronizeService.class, AccountManagerService.class,
				GoldenEggIntentService.class }) {
			assertNotNull(service.getName(), app.getPackageManager().resolveService(new Intent(app, service), 0));
		}
	}
}
