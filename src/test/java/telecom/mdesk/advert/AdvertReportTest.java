package telecom.mdesk.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.sync.ReportManager;
import telecom.mdesk.theme.models.Advert;
import telecom.mdesk.utils.AppPrefs2;

/**
 * Advert shows and clicks: logged per position, uploaded ("upload madvert report") when the
 * count or the cycle the server set is reached, and the server's limits kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertReportTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// the store and the manager keep the application of the test that first used them
		AdvertReportDatabase.instance = null;
		java.lang.reflect.Field manager = AdvertManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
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

	void awaitUploads(final int count) throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.push.advertReports.size() >= count && !AppPrefs2.isAdvertReportThemestyleUploading(app);
			}
		});
	}

	JsonNode logs(int upload) {
		return server.push.advertReports.get(upload).path("logs").path("array");
	}

	@Test
	public void showsAndClicksAreUploadedAtTheServersLimitsAndCycle() throws Exception {
		server.push.advertConfigs.put("showReportCount", 3);
		server.push.advertConfigs.put("clickReportCount", 2);
		server.push.advertConfigs.put("cycleReportTime", 3600);
		server.push.advertPosition("PushCenter", 2, 60, 5);
		Advert advert = new Advert();
		advert.setId(7);
		ReportManager.Reporter reporter = ReportManager.getInstance().getReporter(app, "PushCenter");

		// no limits yet: the first show goes up at once and brings the server's limits
		reporter.report(advert, 1);
		awaitUploads(1);
		assertEquals(1, logs(0).size());
		assertEquals(7, logs(0).get(0).path("id").asInt());
		assertEquals("PushCenter", logs(0).get(0).path("positionName").asText());
		assertEquals(3, AppPrefs2.getAdvertReportShowMax(app));
		assertEquals(2, AppPrefs2.getAdvertReportClickMax(app));
		assertEquals(3600000L, AppPrefs2.getAdvertReportCycleTimeMax(app));
		assertEquals(60000L, AppPrefs2.getAdvertReportPushcenterFlushTime(app));
		assertNotNull(AdvertManager.getInstance());
		awaitUploads(1);

		// two shows and one click stay below the limits; the second click reaches them
		reporter.report(advert, 1);
		reporter.report(advert, 1);
		reporter.report(advert, 2);
		assertEquals(1, server.push.advertReports.size());
		reporter.report(advert, 2);
		// a show logged while that upload awaits its answer is kept for the next one
		while (server.push.advertReports.size() < 2) {
			Thread.sleep(10);
		}
		reporter.report(advert, 1);
		awaitUploads(2);
		assertEquals(4, logs(1).size());

		// with one show more, below the limits: both go up when the cycle comes round
		reporter.report(advert, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3601));
		awaitUploads(3);
		assertEquals(2, logs(2).size());
	}
}
