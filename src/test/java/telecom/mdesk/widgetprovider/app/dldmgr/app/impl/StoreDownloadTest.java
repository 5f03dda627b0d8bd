package telecom.mdesk.widgetprovider.app.dldmgr.app.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.widgetprovider.app.StoreTestBase;
import telecom.mdesk.widgetprovider.app.StoreTestSupport;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

@RunWith(RobolectricTestRunner.class)
public class StoreDownloadTest extends StoreTestBase {
	DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		manager = DownloadManager.getInstance(app);
	}

	private List<String> notificationTexts() {
		return StoreTestSupport.notificationTexts(app);
	}

	@Test
	public void twoAppsDownloadFromTheStoreAndTheirNotificationsSaySo() throws Exception {
		V2BoutiqueApp notes = StoreTestSupport.catalogueApp("com.example.notes");
		V2BoutiqueApp weather = StoreTestSupport.catalogueApp("com.example.weather");
		assertTrue(BoutiqueController.getInstance().downloadApp(app, notes, 13, 0, 10000).isAddedSucceed);
		assertTrue(BoutiqueController.getInstance().downloadApp(app, weather, 13, 0, 10000).isAddedSucceed);

		CloudHost.await(() -> manager.getAllDownloadedJobs().size() == 2);
		for (DownloadBaseJob<Entity> job : manager.getAllDownloadedJobs()) {
			File apk = job.getmHelper().getDownloadFile(app, job);
			String name = server.store.apps.get(job.getEntity().pkgName).get("apk").asText();
			assertArrayEquals(server.files.get("store/" + name), java.nio.file.Files.readAllBytes(apk.toPath()));
			assertEquals(100, job.getmProgress());
		}
		assertTrue(manager.getAllDownloadingJobs().isEmpty());
		List<String> texts = notificationTexts();
		assertTrue(texts.toString(), texts.contains("Notes: Download finished, tap to install"));
		assertTrue(texts.toString(), texts.contains("Weather: Download finished, tap to install"));
	}

	@Test
	public void aBrokenLinkFailsAndRetryStartsItAgain() throws Exception {
		V2BoutiqueApp chess = StoreTestSupport.catalogueApp("com.example.chess");
		String apk = "store/" + server.store.apps.get("com.example.chess").get("apk").asText();
		byte[] content = server.files.remove(apk);
		BoutiqueController.getInstance().downloadApp(app, chess, 13, 0, 10000);
		DownloadBaseJob<Entity> job = manager.getAllDownloadingJobs().get(0);
		CloudHost.await(() -> notificationTexts().contains("Chess: Download failed, tap to retry"));
		assertEquals(5, job.getState());

		// the file is back on the server: a tap on the row again (downloadApp on a failed job) retries
		server.putFile(apk, content);
		BoutiqueController.getInstance().downloadApp(app, chess, 13, 0, 10000);
		CloudHost.await(() -> job.getState() == 4);
		assertEquals(content.length, job.getmHelper().getDownloadFile(app, job).length());
	}

	@Test
	public void theApkProviderRefusesAPathOutOfTheDownloadFolder() throws Exception {
		File outside = new File(app.getFilesDir(), "boutique/other.apk");
		outside.getParentFile().mkdirs();
		java.nio.file.Files.write(outside.toPath(), new byte[] {1});
		assertThrows(FileNotFoundException.class, () -> app.getContentResolver()
				.openInputStream(Uri.parse("content://" + StoreApkProvider.AUTHORITY + "/../other.apk")));
		assertThrows(FileNotFoundException.class, () -> app.getContentResolver()
				.openInputStream(StoreApkProvider.uriFor(app, outside)));
	}
}
