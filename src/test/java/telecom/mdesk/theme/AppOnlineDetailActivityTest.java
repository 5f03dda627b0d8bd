package telecom.mdesk.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;


import java.util.concurrent.Callable;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.R;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;

/**
 * The store page of an app opened from a telecomaction:// link: AppOnlineDetailActivity shows the
 * catalogue's app, and with report on, its finished download is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOnlineDetailActivityTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	AppOnlineDetailActivity open(String link) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("StartFrom", "push_center");
		assertEquals(AppOnlineDetailActivity.class.getName(),
				app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		final AppOnlineDetailActivity activity = Robolectric.buildActivity(AppOnlineDetailActivity.class,
				view.setClassName(app, AppOnlineDetailActivity.class.getName())).setup().get();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return "Notes".contentEquals(((TextView) activity.findViewById(R.id.boutique_app_name)).getText());
			}
		});
		return activity;
	}

	@Test
	public void aLinkOpensTheAppAndItsDownloadIsReported() throws Exception {
		final AppOnlineDetailActivity activity = open("telecomaction://com.example.notes?report=true");
		assertEquals(12, activity.getIntent().getIntExtra("tag", -1));

		activity.findViewById(R.id.boutique_app_detail_download_btn).performClick();
		// the finished download goes to the sync service, which reports it
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return !server.cloud.reports.isEmpty();
			}
		});
		JsonNode sent = server.cloud.reports.get(0);
		assertEquals("com.example.notes", sent.path("data").path("package").asText());
	}

	@Test
	public void withoutReportTheDownloadIsNotReported() throws Exception {
		final AppOnlineDetailActivity activity = open("telecomaction://com.example.notes?report=0");
		activity.findViewById(R.id.boutique_app_detail_download_btn).performClick();
		// the download finishes in the store's download manager
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) activity.findViewById(R.id.boutique_app_detail_download_btn)).getText().toString()
						.equals(app.getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_install_downloaded));
			}
		});
		CloudHost.runServices(app);
		assertFalse(server.received.contains("app download report"));
	}
}
