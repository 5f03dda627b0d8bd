package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.share.ShareDialog;
import telecom.mdesk.share.ShareTarget;
import telecom.mdesk.share.ShareViewIds;

/**
 * Sharing cloud drive files: CloudFileShareActivity, its share dialog and the server's share links.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileShareTest {
	LocalServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
		CloudHost.connectAccountService(app);
		AccountServiceClient.getInstance(app).service.getAccount();
		server.share.putDriveFile(7, 3L, "notes.txt", "my notes".getBytes("UTF-8"));
		server.share.putDriveFile(9, 3L, "song.mp3", new byte[] { 1, 2, 3 });
	}

	@After
	public void tearDown() throws Exception {
		// the messenger SDK handles live as long as the app's process
		for (String name : new String[] { "yixinApi", "weixinApi", "refCount" }) {
			Field field = ShareDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("refCount") ? (Object) 0 : null);
		}
		CloudHost.reset();
		server.stop();
	}

	static CloudFile file(long id, String name) {
		CloudFile file = new CloudFile();
		file.setId(id);
		file.setFile(name);
		file.setOwnUserId(3L);
		return file;
	}

	/** Opens the share screen as the drive does, for the given files, and returns its dialog. */
	CloudFileShareActivity open(CloudFile... files) {
		ArrayList<BackupEntry> entries = new ArrayList<BackupEntry>();
		for (CloudFile file : files) {
			entries.add(file);
		}
		CloudFileShareActivity.startWithEntries(app, entries);
		Intent intent = shadowOf(app).getNextStartedActivity();
		CloudFileShareActivity activity = Robolectric.buildActivity(CloudFileShareActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static GridView grid() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return (GridView) dialog.findViewById(ShareViewIds.share_grid);
	}

	static void pick(GridView grid, String label) {
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (label.equals(((ShareTarget) adapter.getItem(i)).label)) {
				grid.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** An app on the phone that takes ACTION_SEND of text. */
	void installSendApp(String pkg, String label) throws Exception {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName component = new ComponentName(pkg, pkg + ".SendActivity");
		ActivityInfo info = pm.addActivityIfNotPresent(component);
		info.exported = true;
		info.nonLocalizedLabel = label;
		pm.addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		pm.addIntentFilterForActivity(component, filter);
	}

	static byte[] download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	Intent nextStarted(final String pkg) throws Exception {
		final Intent[] started = new Intent[1];
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				Intent intent = shadowOf(app).getNextStartedActivity();
				if (intent != null && pkg.equals(intent.getComponent() != null ? intent.getComponent().getPackageName()
						: intent.getPackage())) {
					started[0] = intent;
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	@Test
	public void twoFilesGoToAPickedAppAsALinkThatDownloadsThem() throws Exception {
		installSendApp("com.example.mail", "Mail");
		installSendApp("com.example.notes", "Notes");
		final CloudFileShareActivity activity = open(file(7, "notes.txt"), file(9, "song.mp3"));

		GridView grid = grid();
		String[] rows = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((ShareTarget) grid.getAdapter().getItem(i)).label;
		}
		assertArrayEquals(new String[] { "Cloud manager", "Yixin", "Yixin moments", "WeChat", "WeChat moments", "Mail",
				"Notes" }, rows);

		pick(grid, "Notes");
		Intent sent = nextStarted("com.example.notes");
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.notes.SendActivity", sent.getComponent().getClassName());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("I shared files from my cloud drive with you:\nnotes.txt,song.mp3："));
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("Files shared", ShadowToast.getTextOfLatestToast());

		// The link lists a link per file, and each downloads its file.
		String link = text.substring(text.indexOf('：') + 1).trim();
		String[] lines = new String(download(link), "UTF-8").split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].startsWith("notes.txt: "));
		assertEquals("my notes", new String(download(lines[0].substring("notes.txt: ".length())), "UTF-8"));
		assertNotNull(server.share.shares.get(0));
	}

	void awaitFinish(final CloudFileShareActivity activity) throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	@Test
	public void wechatGetsTheLinkWhenInstalledAndYixinSaysItIsNotInstalled() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		shadowOf(app.getPackageManager()).installPackage(wechat);
		CloudFileShareActivity activity = open(file(7, "notes.txt"));
		pick(grid(), "WeChat");
		Intent sent = nextStarted("com.tencent.mm");
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(0, sent.getIntExtra("scene", -1));
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("I shared files from my cloud drive with you:\nnotes.txt：" + server.getBaseUrl()));
		awaitFinish(activity);
		assertEquals("Files shared", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		activity = open(file(7, "notes.txt"));
		pick(grid(), "Yixin moments");
		awaitFinish(activity);
		assertEquals("Yixin is not installed", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** Runs the activity until it shows an alert with a message (not the share dialog); returns it. */
	static String awaitAlert() throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != null && latest.isShowing() && !(latest instanceof ProgressDialog)
						&& shadowOf(latest).getMessage() != null;
			}
		});
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aFailedLinkFetchShowsTheFailureAndFinishesOnOk() throws Exception {
		installSendApp("com.example.notes", "Notes");
		// the server has ended the phone's session: it answers "not signed in"
		server.cloud.accounts.get(CloudHost.CARRIER_IMSI).token = null;
		CloudFileShareActivity activity = open(file(7, "notes.txt"));
		pick(grid(), "Notes");
		assertEquals("Sharing failed: not signed in", awaitAlert());
		assertTrue(!activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void filesNoLongerInTheDriveAreNamedAsPossiblyDeleted() throws Exception {
		installSendApp("com.example.notes", "Notes");
		CloudFileShareActivity activity = open(file(7, "notes.txt"), file(8, "gone.txt"));
		pick(grid(), "Notes");
		assertEquals("These files could not be shared; they may have been deleted:\ngone.txt", awaitAlert());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
