package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.Button;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephony;

import host.HostCallLogProvider;
import host.HostCarriersProvider;
import host.HostContactsProvider;
import host.HostMmsProvider;
import host.HostSettingsProvider;
import host.HostSmsProvider;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.backup.BackupTask;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.localserver.BackupCommands;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.SettingFlags;
import telecom.mdesk.utils.data.HostData;
import telecom.mdesk.utils.data.SmsContract;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;

/**
 * The backup and restore tabs as a signed-in user meets them, with the host's providers holding
 * two contacts, two SMS, an MMS and two calls.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTabsTest {
	static final Uri MMS = Uri.parse("content://mms");
	LocalServer server;
	Application app;
	ContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(HostSmsProvider.class, "sms");
		Robolectric.setupContentProvider(HostMmsProvider.class, "mms");
		Robolectric.setupContentProvider(HostContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(HostCallLogProvider.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(HostCarriersProvider.class, "telephony");
		Robolectric.setupContentProvider(HostSettingsProvider.class, "settings");
		resolver = app.getContentResolver();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HostData.contact(resolver, "Alice", "13800000001");
		HostData.contact(resolver, "Bob", "13800000002");
		HostData.sms(resolver, "13800000001", "hello", 1000L, 1);
		HostData.sms(resolver, "13800000002", "hi Bob", 2000L, 2);
		mms("13800000001", "Holiday");
		HostData.call(resolver, "13800000001", 3000L, 1, 30);
		HostData.call(resolver, "10086", 4000L, 2, 30);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	@Test
	public void backupTabShowsLocalCountsAndBacksUpEverything() throws Exception {
		CloudManagerActivity activity = signInAndOpen();
		final BackupTabBase tab = activity.getBackupFragment();
		awaitCounts(tab);
		assertEquals("Contacts (2)", tab.contactDescView.getText().toString());
		assertEquals("Messages (3)", tab.smsDescView.getText().toString());
		assertEquals("Call log (2)", tab.calllogDescView.getText().toString());
		assertEquals("Settings", tab.settingDescView.getText().toString());
		assertEquals("Never backed up", tab.contactDescTimeView.getText().toString());

		tab.oneClickButton.performClick();
		// one upload per kind, one after another; the last (settings) ends the run
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return backedUp().containsKey("backup/settings") && tab.isTaskIdle();
			}
		});
		awaitDialog("Backup complete");

		Map<String, Integer> counts = backedUp();
		assertEquals(Integer.valueOf(2), counts.get("backup/contact"));
		assertEquals(Integer.valueOf(2), counts.get("backup/sms"));
		assertEquals(Integer.valueOf(1), counts.get("backup/mms"));
		assertEquals(Integer.valueOf(2), counts.get("backup/calllog"));
		assertTrue(counts.containsKey("backup/settings"));
		assertTrue(tab.contactDescTimeView.getText().toString(), tab.contactDescTimeView.getText().toString().startsWith("Last backup: "));
		assertTrue(tab.settingDescTimeView.getText().toString().startsWith("Last backup: "));
	}


	@Test
	public void restoreTabShowsServerCountsAndRestoresEverythingAsDefaultSmsApp() throws Exception {
		ActivityController<CloudManagerActivity> controller = signIn();
		CloudManagerActivity activity = controller.get();
		backUp(activity, "backup/contact", "contact-text-infos.bak", "backup/sms", "sms.bak", "backup/mms", "mms.bak",
				"backup/calllog", "calllog.bak");
		// the phone loses its data
		resolver.delete(Data.CONTENT_URI, null, null);
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		resolver.delete(SmsContract.CONTENT_URI, null, null);
		resolver.delete(MMS, null, null);
		resolver.delete(CallLog.Calls.CONTENT_URI, null, null);

		activity.getPager().setCurrentItem(1);
		final BackupTabBase tab = activity.getRestoreFragment();
		awaitCounts(tab);
		assertEquals("Contacts (2)", tab.contactDescView.getText().toString());
		assertEquals("Messages (3)", tab.smsDescView.getText().toString());
		assertEquals("Call log (2)", tab.calllogDescView.getText().toString());

		tab.oneClickButton.performClick();
		// messages are restored only by the default SMS app: the app asks for the role
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("To restore messages, make this app the default SMS app for now.", shadowOf(ask).getMessage().toString());
		// the themed builder puts its confirm button in the framework's negative slot
		Button confirm = ask.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(app.getString(telecom.mdesk.StringResourceIds.confirm), confirm.getText().toString());
		confirm.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
		assertEquals(RoleManager.ROLE_SMS, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
		// the user grants it and comes back
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		controller.pause().resume();

		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return tab.isTaskIdle() && rows(CallLog.Calls.CONTENT_URI) == 2;
			}
		});
		awaitDialog("Restore complete");
		assertEquals(2, rows(RawContacts.CONTENT_URI));
		assertEquals(2, rows(SmsContract.CONTENT_URI));
		assertEquals(1, rows(MMS));
		assertTrue(tab.contactDescTimeView.getText().toString().startsWith("Last restore: "));
	}

	CloudManagerActivity signInAndOpen() throws Exception {
		return signIn().get();
	}

	ActivityController<CloudManagerActivity> signIn() throws Exception {
		CloudHost.insertSim(app, CloudHost.CARRIER_IMSI);
		// the phone is on Wi-Fi (on mobile data each app backup asks first)
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		CloudHost.connectAccountService(app);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AccountServiceClient.getInstance(app).isLoggedIn();
			}
		});
		return Robolectric.buildActivity(CloudManagerActivity.class).setup();
	}

	/** As CloudHost.await, for up to a minute (a backup zips and uploads each kind in turn). */
	static void awaitLong(Callable<Boolean> condition) throws Exception {
		for (int i = 0;; i++) {
			try {
				CloudHost.await(condition);
				return;
			} catch (AssertionError e) {
				if (i == 5) {
					throw e;
				}
			}
		}
	}

	static void awaitCounts(final BackupTabBase tab) throws Exception {
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return tab.confirmButton.isEnabled() && tab.contactCheckBox.getTag(telecom.mdesk.ViewIds.count) != null;
			}
		});
	}

	static void awaitDialog(final String message) throws Exception {
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Backs up the given kinds (type, file pairs) as the backup tab does, in one upload. */
	void backUp(CloudManagerActivity activity, String... kinds) throws Exception {
		List<BackupEntry> entries = new ArrayList<BackupEntry>();
		for (int i = 0; i < kinds.length; i += 2) {
			BackupEntry entry = new BackupEntry(kinds[i]);
			entry.setFile(kinds[i + 1]);
			entries.add(entry);
		}
		BackupMetaData meta = new BackupMetaData(entries);
		meta.setSettingPreferences(new SettingFlags().getStates());
		final BackupTask task = new BackupTask(activity, ServiceLocator.resolve(ServerClient.class), ServerConfig.getCmdUri("network backup"));
		task.execute((Object[]) new BackupMetaData[] { meta });
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return task.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}

	/** Item counts of what the server holds for the signed-in account, by kind. */
	Map<String, Integer> backedUp() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (BackupCommands.Backup b : server.backup.storeOf(CloudHost.CARRIER_IMSI).backups) {
			counts.put(b.type, b.itemCount);
		}
		return counts;
	}

	int rows(Uri uri) {
		Cursor c = resolver.query(uri, null, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	void mms(String address, String text) {
		ContentValues pdu = new ContentValues();
		pdu.put("date", 1500000000L);
		pdu.put("msg_box", 1);
		pdu.put("read", 1);
		pdu.put("sub", text);
		pdu.put("m_type", 132);
		String mid = resolver.insert(MMS, pdu).getLastPathSegment();
		ContentValues part = new ContentValues();
		part.put("ct", "text/plain");
		part.put("cl", "t.txt");
		part.put("text", text);
		resolver.insert(Uri.parse("content://mms/" + mid + "/part"), part);
		ContentValues addr = new ContentValues();
		addr.put("address", address);
		addr.put("type", 137);
		addr.put("charset", 106);
		resolver.insert(Uri.parse("content://mms/" + mid + "/addr"), addr);
	}

}
