package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import host.HostContactsProvider;
import host.HostSmsProvider;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.localserver.CloudCommands;
import telecom.mdesk.localserver.DriveCommands;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.share.ShareHost;
import telecom.mdesk.utils.SmsSender;

/**
 * Sharing cloud drive files: CloudFileShareActivity, its share dialog and the server's share links.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFileShareTest {
	LocalServer server;
	Application app;
	/** Two files of the account's cloud drive, as the drive lists them, and one it no longer has. */
	CloudFile notes, song, gone;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
		DriveCommands.Drive drive = server.drive.drive(server.cloud.accounts.get(CloudHost.CARRIER_IMSI));
		long documents = drive.defaultFolder("DOCUMENT").id;
		notes = file(server.drive.addFile(drive, documents, "notes.txt", "my notes".getBytes("UTF-8"), null).id, "notes.txt", drive);
		song = file(server.drive.addFile(drive, documents, "song.mp3", new byte[] { 1, 2, 3 }, null).id, "song.mp3", drive);
		gone = file(song.getId() + 1, "gone.txt", drive);
	}

	@After
	public void tearDown() throws Exception {
		ShareHost.restart();
		CloudHost.reset();
		server.stop();
	}

	static CloudFile file(long id, String name, DriveCommands.Drive drive) {
		CloudFile file = new CloudFile();
		file.setId(id);
		file.setFile(name);
		file.setOwnUserId(drive.userId);
		return file;
	}

	/** Opens the share screen for the files: one as the drive's file menu does, several as a list. */
	CloudFileShareActivity open(CloudFile... files) {
		if (files.length == 1) {
			CloudFileShares.start(app, files[0]);
		} else {
			ArrayList<BackupEntry> entries = new ArrayList<BackupEntry>();
			for (CloudFile file : files) {
				entries.add(file);
			}
			CloudFileShareActivity.startWithEntries(app, entries);
		}
		Intent intent = shadowOf(app).getNextStartedActivity();
		CloudFileShareActivity activity = Robolectric.buildActivity(CloudFileShareActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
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
		ShareHost.installSendApp(app, "com.example.mail", "Mail");
		ShareHost.installSendApp(app, "com.example.notes", "Notes");
		final CloudFileShareActivity activity = open(notes, song);

		assertArrayEquals(new String[] { "Cloud manager", "Yixin", "Yixin moments", "WeChat", "WeChat moments", "Mail",
				"Notes" }, ShareHost.rows());

		ShareHost.pick("Notes");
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
		CloudFileShareActivity activity = open(notes);
		ShareHost.pick("WeChat");
		Intent sent = nextStarted("com.tencent.mm");
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(0, sent.getIntExtra("scene", -1));
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("I shared files from my cloud drive with you:\nnotes.txt：" + server.getBaseUrl()));
		awaitFinish(activity);
		assertEquals("Files shared", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		activity = open(notes);
		ShareHost.pick("Yixin moments");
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
	public void backOnTheShareDialogClosesTheScreen() throws Exception {
		CloudFileShareActivity activity = open(notes);
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(0, server.share.shares.size());
	}

	@Test
	public void aFailedLinkFetchShowsTheFailureAndFinishesOnOk() throws Exception {
		ShareHost.installSendApp(app, "com.example.notes", "Notes");
		// the server has ended the phone's session: it answers "not signed in"
		server.cloud.accounts.get(CloudHost.CARRIER_IMSI).token = null;
		CloudFileShareActivity activity = open(notes);
		ShareHost.pick("Notes");
		assertEquals("Sharing failed: not signed in", awaitAlert());
		assertTrue(!activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void filesNoLongerInTheDriveAreNamedAsPossiblyDeleted() throws Exception {
		ShareHost.installSendApp(app, "com.example.notes", "Notes");
		CloudFileShareActivity activity = open(notes, gone);
		ShareHost.pick("Notes");
		assertEquals("These files could not be shared; they may have been deleted:\ngone.txt", awaitAlert());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	static Object staticField(Class<?> owner, String name, Object value, boolean set) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		if (set) {
			field.set(null, value);
		}
		return field.get(null);
	}

	/** What the radio was last asked to send, once it is to address. */
	static ShadowSmsManager.TextMultipartParams awaitSms(final String address) throws Exception {
		final SmsManager radio = (SmsManager) staticField(SmsSender.class, "smsManager", null, false);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				ShadowSmsManager.TextMultipartParams sent = shadowOf(radio).getLastSentMultipartTextMessageParams();
				return sent != null && address.equals(sent.getDestinationAddress());
			}
		});
		return shadowOf(radio).getLastSentMultipartTextMessageParams();
	}

	@Test
	public void theLinkGoesBySmsToPickedNumbersWithNoAccount() throws Exception {
		// the app's SMS sender starts with the process
		staticField(SmsSender.class, "instance", null, true);
		Robolectric.setupContentProvider(HostContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(HostSmsProvider.class, "sms");
		CloudFileShareActivity activity = open(notes, song);
		ShareHost.pick("Cloud manager");
		// the pick hands the screen on: it stays for the picker's result
		assertTrue(!activity.isFinishing());
		ShadowActivity.IntentForResult picking = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PickPhoneActivity.class.getName(), picking.intent.getComponent().getClassName());

		PickPhoneActivity picker = Robolectric.buildActivity(PickPhoneActivity.class, picking.intent).setup().get();
		// the picker fills its screen, its buttons at the bottom
		android.view.ViewGroup page = (android.view.ViewGroup) picker.findViewById(android.R.id.content);
		assertEquals(page.getHeight(), page.getChildAt(0).getHeight());
		picker.findViewById(ViewIds.ok).performClick();
		assertEquals("Pick at least one phone number", ShadowToast.getTextOfLatestToast());
		assertTrue(!picker.isFinishing());
		// the third number has an account on the server: it gets the share there, not by SMS
		String member = CloudCommands.mdnOf(CloudHost.CARRIER_IMSI);
		for (String phone : new String[] { "13912345678", "13812345678", member }) {
			((EditText) picker.findViewById(ViewIds.query)).setText(phone);
			picker.findViewById(ViewIds.add).performClick();
		}
		picker.findViewById(ViewIds.ok).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(activity).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		// the comment, then the numbers the server leaves to SMS, all checked
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(comment).getView()).setText("for the trip");
		comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest.isShowing() && "Send the link by SMS to".equals(String.valueOf(shadowOf(latest).getTitle()));
			}
		});
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		List<PendingIntent> reports = new ArrayList<PendingIntent>();
		String text = null;
		for (String phone : new String[] { "13912345678", "13812345678" }) {
			ShadowSmsManager.TextMultipartParams sms = awaitSms(phone);
			text = String.join("", sms.getParts());
			reports.add(sms.getSentIntents().get(0));
		}
		assertTrue(text, text.startsWith("I shared files from my cloud drive with you:\nnotes.txt,song.mp3："));
		assertTrue(text, text.endsWith("\nfor the trip"));
		// the radio reports both sent
		for (PendingIntent report : reports) {
			app.sendOrderedBroadcast(shadowOf(report).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
			shadowOf(Looper.getMainLooper()).idle();
		}
		awaitFinish(activity);
		assertEquals("Files shared", ShadowToast.getTextOfLatestToast());
		assertEquals("for the trip", server.share.shares.get(0).message);
		assertEquals(server.share.shares, server.share.inbox.get(member));
	}
}
