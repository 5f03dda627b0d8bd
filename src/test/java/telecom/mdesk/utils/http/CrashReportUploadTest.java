package telecom.mdesk.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.CrashHandler;
import telecom.mdesk.utils.CrashHandlerTest;
import telecom.mdesk.utils.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportUploadTest {
	private LocalServer server;
	private Thread.UncaughtExceptionHandler previousHandler;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		server.stop();
	}

	@Test
	public void crashSavedByCrashHandlerIsUploadedOnWifi() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceLocator.register(ServerClient.class, new ServerClient(app));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);

		CrashHandler handler = CrashHandler.getInstance(app);
		CrashHandlerTest.crashWithoutExit(handler, new IllegalStateException("boom in test"));
		assertEquals(1, app.getFilesDir().list((dir, name) -> name.endsWith(".cr")).length);

		// CrashUploadTask runs two minutes after the handler is created.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		for (int i = 0; i < 100 && server.crashReports.isEmpty(); i++) {
			Thread.sleep(100);
		}

		assertEquals(1, server.crashReports.size());
		assertTrue(server.crashReports.get(0).filename.endsWith(".cr"));
		assertTrue(server.crashReports.get(0).text().contains("boom in test"));
		for (int i = 0; i < 50 && new File(app.getFilesDir(), server.crashReports.get(0).filename).exists(); i++) {
			Thread.sleep(100);
		}
		assertEquals(0, app.getFilesDir().list((dir, name) -> name.endsWith(".cr")).length);
	}
}
