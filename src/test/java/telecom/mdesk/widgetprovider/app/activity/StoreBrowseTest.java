package telecom.mdesk.widgetprovider.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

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
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.ui.V2BannerSubjectActivity;
import telecom.mdesk.widgetprovider.app.widget.BoutiqueAdapter;

@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTest extends StoreTestBase {

	/** Drags the list up by distance pixels, slowly (no fling); lets go unless hold. */
	private static void pull(View list, int distance, boolean hold) {
		long time = SystemClock.uptimeMillis();
		int y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int moved = 20; moved <= distance; moved += 20) {
			time += 50;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y - moved, 0));
		}
		if (!hold) {
			time += 500;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, y - distance, 0));
		}
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(ViewIds.v2_boutique_title)).getText().toString();
	}

	@Test
	public void theStoreListShowsBannersRecommendedAndNormalAppsAndARowDownloads() throws Exception {
		// Tools holds twelve apps
		StoreTestSupport.addTools(server, 9);
		PrefsStore.setSelectedCategoryId(1);
		final V2BoutiqueFragmentActivity store = Robolectric.buildActivity(V2BoutiqueFragmentActivity.class).setup().get();
		CloudHost.await(() -> store.listView.getAdapter() != null && store.listView.getChildCount() > 0);
		// the subject banner, Notes recommended, then page 1: ten of the category's apps
		final BoutiqueAdapter adapter = (BoutiqueAdapter) store.listView.getAdapter();
		assertEquals(12, adapter.getCount());
		assertEquals("Notes", ((V2BoutiqueApp[]) adapter.getItem(1))[0].title);
		assertEquals("Weather", ((V2BoutiqueApp[]) adapter.getItem(3))[0].title);

		// the recommended row's button downloads the app
		View row = store.listView.getChildAt(1);
		assertEquals("2万 downloads | 5.86KB", ((TextView) row.findViewById(ViewIds.v2_boutique_download_stat)).getText().toString());
		row.findViewById(ViewIds.v2_boutique_install_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final DownloadManager manager = DownloadManager.getInstance(app);
		CloudHost.await(() -> manager.getAllDownloadedJobs().size() == 1);
		DownloadBaseJob<Entity> job = manager.getAllDownloadedJobs().get(0);
		assertEquals("com.example.notes", job.getEntity().pkgName);
		assertNotNull(job.getmHelper().getDownloadFile(app, job));

		// the button again: the finished download goes to the package installer
		store.listView.getChildAt(1).findViewById(ViewIds.v2_boutique_install_button).performClick();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		File apk = job.getmHelper().getDownloadFile(app, job);
		assertEquals(Uri.parse("content://telecom.mdesk.cloud.apk/" + apk.getName()), installer.getData());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// the installer reads the APK through the app's provider
		InputStream in = app.getContentResolver().openInputStream(installer.getData());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
		in.close();
		// installed: the row says so
		StoreTestSupport.installPackage(app, "com.example.notes", "Notes", "2.0", 2);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Installed", ((TextView) store.listView.getChildAt(1).findViewById(ViewIds.v2_boutique_install_button)).getText().toString());

		// the banner opens its subject page
		store.listView.getChildAt(0).performClick();
		Intent subject = shadowOf(app).getNextStartedActivity();
		assertEquals(V2BannerSubjectActivity.class.getName(), subject.getComponent().getClassName());

		// pulled past its end, the list loads page 2 and appends its two apps; the last one shows
		pull(store.listView, 800, false);
		CloudHost.await(() -> adapter.getCount() == 14);
		assertEquals("Tool 8", ((V2BoutiqueApp[]) adapter.getItem(13))[0].title);
		pull(store.listView, 400, true);
		assertEquals("Tool 8", title(store.listView.getChildAt(store.listView.getChildCount() - 1)));

		// taken off the screen, put back and taken off again, as in a pager
		android.view.ViewGroup parent = (android.view.ViewGroup) store.listView.getParent();
		parent.removeView(store.listView);
		parent.addView(store.listView);
		parent.removeView(store.listView);
	}
}
