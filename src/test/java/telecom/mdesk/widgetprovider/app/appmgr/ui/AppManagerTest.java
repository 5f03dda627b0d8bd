package telecom.mdesk.widgetprovider.app.appmgr.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belrovio.downloadmgr.base.DownloadBaseJob;
import com.belrovio.downloadmgr.base.IDownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.StoreTestBase;
import telecom.mdesk.widgetprovider.app.StoreTestSupport;
import telecom.mdesk.widgetprovider.app.cache.BoutiqueController;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest extends StoreTestBase {
	DownloadManager manager;

	@Before
	public void setUp() throws Exception {
		manager = DownloadManager.getInstance(app);
		StoreTestSupport.onMobileData(app);
	}

	private DownloadBaseJob<Entity> download(String packageName) throws Exception {
		BoutiqueController.getInstance().downloadApp(app, StoreTestSupport.catalogueApp(packageName), 13, 0, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		for (DownloadBaseJob<Entity> job : manager.getAllDownloadingJobs()) {
			if (job.getEntity().pkgName.equals(packageName)) {
				return job;
			}
		}
		return manager.getAllDownloadedJobs().get(manager.getAllDownloadedJobs().size() - 1);
	}

	private byte[] apk(String packageName) {
		return server.files.get("store/" + server.store.apps.get(packageName).get("apk").asText());
	}

	private void installPackage(String packageName, String label, String versionName, int versionCode) {
		StoreTestSupport.installPackage(app, packageName, label, versionName, versionCode);
	}

	private V2AppManagerActivity open(int tab) {
		Intent intent = new Intent(app, V2AppManagerActivity.class).putExtra(V2AppManagerActivity.SELECTED_FRAGMENT, tab);
		V2AppManagerActivity activity = Robolectric.buildActivity(V2AppManagerActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private List<String> notificationTexts() {
		return StoreTestSupport.notificationTexts(app);
	}

	@Test
	public void aWaitingDownloadContinuesOnMobileDataFromTheBytesAlreadyThere() throws Exception {
		// "Wi-Fi only" is on and the phone is on mobile data: the download waits
		PrefsStore.putBoolean("setting_only_wifi_download", true);
		final DownloadBaseJob<Entity> job = download("com.example.chess");
		assertEquals(6, job.getState());
		assertTrue(notificationTexts().contains("Chess: Waiting for Wi-Fi"));
		// half of the APK is on disk already
		byte[] content = apk("com.example.chess");
		File temp = job.getmHelper().getDownloadFileTemp(app, job);
		FileOutputStream out = new FileOutputStream(temp);
		out.write(content, 0, content.length / 2);
		out.close();
		final List<Integer> progress = new ArrayList<Integer>();
		job.setProgressListener(new IDownloadProgressListener() {
			@Override
			public void onDownloadProgressChanged(int p) {
				progress.add(p);
			}
		});

		// the downloading tab's row: "continue", then "download now" on mobile data
		V2AppManagerActivity activity = open(0);
		ListView list = ((DownloadingFragment) activity.pagerAdapter.fragments[0]).listView;
		assertEquals(1, list.getAdapter().getCount());
		list.getChildAt(0).findViewById(ViewIds.boutique_appmgrv2_downloading_btn).performClick();
		View go = StoreTestSupport.withText(shadowOf(app).getLatestPopupWindow().getContentView(), "立即开始");
		go.performClick();

		CloudHost.await(() -> job.getState() == 4);
		CloudHost.await(() -> progress.contains(100));
		// the first progress told was the half already there: only the rest came from the server
		assertEquals(50, (int) progress.get(0));
		assertArrayEquals(content, Files.readAllBytes(job.getmHelper().getDownloadFile(app, job).toPath()));
	}

	@Test
	public void aFinishedDownloadInstallsAndThePackageAddedClearsIt() throws Exception {
		final DownloadBaseJob<Entity> job = download("com.example.notes");
		CloudHost.await(() -> notificationTexts().contains("Notes: Download finished, tap to install"));
		File apk = job.getmHelper().getDownloadFile(app, job);
		assertTrue(apk.exists());

		// tapping the notification starts the package installer with the APK
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.parse("content://telecom.mdesk.cloud.apk/" + apk.getName()), installer.getData());

		// the system installs it: the notification goes, the APK is deleted (the default setting)
		installPackage("com.example.notes", "Notes", "2.0", 2);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		CloudHost.await(() -> !apk.exists());
		assertFalse(notificationTexts().contains("Notes: Download finished, tap to install"));
		assertNull(manager.getDownloadJob(job.getId()));
		assertEquals(0, BoutiqueController.getDownloadState("com.example.notes", "2.0", 2));
	}

	@Test
	public void theThreeTabsListTheAppsAndEditModeDeletesTwo() throws Exception {
		download("com.example.notes");
		download("com.example.weather");
		CloudHost.await(() -> manager.getAllDownloadedJobs().size() == 2);
		PrefsStore.putBoolean("setting_only_wifi_download", true);
		download("com.example.chess");
		installPackage("com.example.chess", "Chess", "3.0", 30);

		V2AppManagerActivity activity = open(1);
		ListView downloading = ((DownloadingFragment) activity.pagerAdapter.fragments[0]).listView;
		ListView downloaded = ((DownloadedFragment) activity.pagerAdapter.fragments[1]).listView;
		assertEquals(1, downloading.getAdapter().getCount());
		assertEquals(2, downloaded.getAdapter().getCount());
		activity.setSelectedPage(2, true);
		final InstalledFragment installed = (InstalledFragment) activity.pagerAdapter.fragments[2];
		CloudHost.await(() -> installed.listView != null && installed.listView.getAdapter().getCount() == 1);
		activity.setSelectedPage(1, true);
		shadowOf(Looper.getMainLooper()).idle();

		// edit mode on the downloaded tab: select all, delete, confirm
		downloaded.getOnItemLongClickListener().onItemLongClick(downloaded, downloaded.getChildAt(0), 0, 0);
		activity.findViewById(ViewIds.boutique_appmgrv2_editmode_topbar_allbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.selectedDownloadJobs.size());
		activity.findViewById(ViewIds.boutique_appmgrv2_editmode_bottombar_imagebtn).performClick();
		activity.dialog.leftButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(manager.getAllDownloadedJobs().isEmpty());
		assertEquals(0, downloaded.getAdapter().getCount());

		// the installed app opens, and uninstalls from edit mode
		activity.setSelectedPage(2, true);
		shadowOf(Looper.getMainLooper()).idle();
		installed.listView.getChildAt(0).findViewById(ViewIds.boutique_appmgrv2_installed_btn).performClick();
		assertEquals("com.example.chess", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		installed.listView.getOnItemLongClickListener().onItemLongClick(installed.listView, installed.listView.getChildAt(0), 0, 0);
		activity.findViewById(ViewIds.boutique_appmgrv2_editmode_topbar_allbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(ViewIds.boutique_appmgrv2_editmode_bottombar_imagebtn).performClick();
		activity.dialog.leftButton.performClick();
		CloudHost.await(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			return next != null && Intent.ACTION_DELETE.equals(next.getAction())
					&& "package:com.example.chess".equals(next.getDataString());
		});

		// opened from an update notification: the installed tab
		Intent update = new Intent(app, V2AppManagerActivity.class).putExtra(V2AppManagerActivity.INSTALLED_FRAGMENT_FROM_NOTIFICATION, 1);
		assertEquals(2, Robolectric.buildActivity(V2AppManagerActivity.class, update).setup().get().selectedIndex);
	}
}
