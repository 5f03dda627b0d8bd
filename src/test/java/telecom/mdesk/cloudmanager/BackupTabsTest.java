package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import telecom.mdesk.backup.UserPreferencesBackupRestoreActivity;
import telecom.mdesk.utils.settings.ApnHelper;
import telecom.mdesk.utils.settings.Carriers;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.RestoreObjectActivity;
import telecom.mdesk.backup.UserAppBackupRestoreActivity;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.Button;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowActivity;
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
		// the phone's storage is mounted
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
		install("com.example.notes", "Notes");
		CloudManagerActivity activity = signInAndOpen();
		final BackupTabBase tab = activity.getBackupFragment();
		awaitCounts(tab);
		assertEquals("Contacts (2)", tab.contactDescView.getText().toString());
		assertEquals("Messages (3)", tab.smsDescView.getText().toString());
		assertEquals("Call log (2)", tab.calllogDescView.getText().toString());
		assertEquals("Settings", tab.settingDescView.getText().toString());
		assertEquals("Never backed up", tab.contactDescTimeView.getText().toString());

		tab.oneClickButton.performClick();
		// the app, then one upload per kind, one after another; the last (settings) ends the run
		// with its one result
		awaitResult("Backup complete");
		assertTrue(backedUp().containsKey("backup/settings"));
		assertTrue(!server.backup.storeOf(CloudHost.CARRIER_IMSI).apps.isEmpty());

		Map<String, Integer> counts = backedUp();
		assertEquals(Integer.valueOf(2), counts.get("backup/contact"));
		assertEquals(Integer.valueOf(2), counts.get("backup/sms"));
		assertEquals(Integer.valueOf(1), counts.get("backup/mms"));
		assertEquals(Integer.valueOf(2), counts.get("backup/calllog"));
		assertTrue(counts.containsKey("backup/settings"));
		assertTrue(tab.contactDescTimeView.getText().toString(), tab.contactDescTimeView.getText().toString().startsWith("Last backup: "));
		assertTrue(tab.settingDescTimeView.getText().toString().startsWith("Last backup: "));

		// a backup of three kinds (contacts, messages, calls) shows its one result after the calls
		confirm("Backup complete");
		ShadowDialog.reset();
		server.backup.storeOf(CloudHost.CARRIER_IMSI).backups.clear();
		awaitCounts(tab);
		onlyChecked(tab, tab.contactCheckBox);
		tab.smsCheckBox.setChecked(true);
		tab.calllogCheckBox.setChecked(true);
		tab.confirmButton.performClick();
		awaitResult("Backup complete");
		assertEquals(Integer.valueOf(2), backedUp().get("backup/calllog"));
		assertEquals(4, backedUp().size());
	}

	/**
	 * Waits for the run's result and checks that it is the only one shown and that no progress is
	 * left beside it.
	 */
	static void awaitResult(final String message) throws Exception {
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return results(message) > 0;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue("a progress dialog is left", !(dialog instanceof ProgressDialog) || !dialog.isShowing());
		}
		assertEquals(message + " shown", 1, results(message));
	}

	/** How often a result dialog (not a progress dialog) with this message was shown. */
	static int results(String message) {
		int shown = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
					&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				shown++;
			}
		}
		return shown;
	}


	@Test
	public void restoreTabShowsServerCountsAndRestoresEverythingAsDefaultSmsApp() throws Exception {
		ActivityController<CloudManagerActivity> controller = signIn();
		CloudManagerActivity activity = controller.get();
		// the settings, backed up last, come first in the restore package, before the others
		backUp(activity, "backup/contact", "contact-text-infos.bak", "backup/sms", "sms.bak", "backup/mms", "mms.bak",
				"backup/calllog", "calllog.bak", "backup/settings", "settings/");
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
		// the role request waits for its result
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue("started for a result", asked.requestCode >= 0);
		Intent request = asked.intent;
		assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
		assertEquals(RoleManager.ROLE_SMS, request.getStringExtra(Intent.EXTRA_ROLE_NAME));
		// the user grants it; the restore goes on from the result, and the tab comes back
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
		controller.pause();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.resume();

		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return tab.isTaskIdle() && rows(CallLog.Calls.CONTENT_URI) == 2;
			}
		});
		// one result, and no progress dialog left beside it
		awaitResult("Restore complete");
		assertEquals(2, rows(RawContacts.CONTENT_URI));
		assertEquals(2, rows(SmsContract.CONTENT_URI));
		assertEquals(1, rows(MMS));
		assertTrue(tab.contactDescTimeView.getText().toString().startsWith("Last restore: "));
		// the resume found the restore running and showed the tab busy; its end loads the tab again
		awaitCounts(tab);
		assertEquals("Contacts (2)", tab.contactDescView.getText().toString());
		assertTrue(tab.oneClickButton.isEnabled());
	}


	@Test
	public void aServerErrorEndsTheBackupWithItsReason() throws Exception {
		server.backup.quotaBytes = 0;
		final BackupTabBase tab = signInAndOpen().getBackupFragment();
		awaitCounts(tab);
		onlyChecked(tab, tab.contactCheckBox);
		tab.confirmButton.performClick();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return tab.isTaskIdle();
			}
		});
		awaitDialog("Backup stopped. Reason: cloud storage full");
		assertTrue(backedUp().isEmpty());
		confirm("Backup stopped. Reason: cloud storage full");

		// a backup the user stops from its progress dialog says so
		final telecom.mdesk.localserver.CommandHandler upload = server.handlers.get("network backup");
		server.handle("network backup", new telecom.mdesk.localserver.CommandHandler() {
			public void handle(telecom.mdesk.localserver.Call call) throws Exception {
				Thread.sleep(3000);
				upload.handle(call);
			}
		});
		tab.confirmButton.performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return progressShown() != null;
			}
		});
		progressShown().getButton(Dialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirm("Stop the backup?");
		awaitDialog("Backup stopped. Reason: Backup cancelled");
	}

	static ProgressDialog progressShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof ProgressDialog) {
				return (ProgressDialog) dialog;
			}
		}
		return null;
	}


	@Test
	public void pickedAppIsUploadedThenListedDownloadedAndOfferedForInstall() throws Exception {
		byte[] notesApk = install("com.example.notes", "Notes");
		install("com.example.weather", "Weather");
		CloudManagerActivity activity = signInAndOpen();
		final BackupTabBase backupTab = activity.getBackupFragment();
		awaitCounts(backupTab);

		// the app picker lists the installed apps; the user picks Notes
		backupTab.restoreItemView.performClick();
		pickApp(activity, "Notes", "Weather");
		assertEquals("Apps (1/3)", backupTab.appDescView.getText().toString());
		onlyChecked(backupTab, backupTab.appCheckBox);
		backupTab.confirmButton.performClick();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return backupTab.isTaskIdle() && !server.backup.storeOf(CloudHost.CARRIER_IMSI).apps.isEmpty();
			}
		});
		awaitDialog("Backup complete");
		confirm("Backup complete");
		List<BackupCommands.App> uploaded = server.backup.storeOf(CloudHost.CARRIER_IMSI).apps;
		assertEquals(1, uploaded.size());
		assertEquals("com.example.notes", uploaded.get(0).pkg);

		// the phone loses the app; the restore tab lists the server's apps
		PackageInfo notes = app.getPackageManager().getPackageInfo("com.example.notes", 0);
		shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
		activity.getPager().setCurrentItem(1);
		final BackupTabBase restoreTab = activity.getRestoreFragment();
		awaitCounts(restoreTab);
		restoreTab.restoreItemView.performClick();
		pickApp(activity, "Notes");
		assertEquals("Apps (1/1)", restoreTab.appDescView.getText().toString());
		onlyChecked(restoreTab, restoreTab.appCheckBox);
		// while the server can't serve the app, the restore's result names it as failed
		Map<String, byte[]> files = new HashMap<String, byte[]>(server.files);
		server.files.clear();
		restoreTab.confirmButton.performClick();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return restoreTab.isTaskIdle() && shownMessages().toString().contains("Restore complete");
			}
		});
		String failed = "Restore complete\nRestore: 1 of 1 apps failed\nNotes";
		assertTrue(shownMessages().toString(), shownMessages().contains(failed));
		confirm(failed);
		server.files.putAll(files);
		restoreTab.confirmButton.performClick();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return restoreTab.isTaskIdle() && shownMessages().contains("Restore complete");
			}
		});
		File downloaded = ServiceLocator.resolve(BackupAppSelector.class).getCheckedExtApps().get(0).getFile();
		assertTrue(Arrays.equals(notesApk, Files.readAllBytes(downloaded.toPath())));

		// confirming the result offers the downloaded app for install
		confirm("Restore complete");
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserAppBackupRestoreActivity.class.getName(), install.getComponent().getClassName());
		assertTrue(install.getBooleanExtra("extra.installmode", false));
		// which lists it; its Install hands that file to the package installer
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(downloaded.getPath(), notes);
		final UserAppBackupRestoreActivity installer = Robolectric.buildActivity(UserAppBackupRestoreActivity.class, install).setup().get();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return titlesOf(installer).contains("Notes");
			}
		});
		installer.findViewById(telecom.mdesk.ViewIds.confirm).performClick();
		Intent installing = shadowOf(installer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installing.getAction());
		assertEquals(Uri.fromFile(downloaded), installing.getData());
		assertEquals("application/vnd.android.package-archive", installing.getType());
	}

	/** An installed user app whose package file holds its name. */
	byte[] install(String pkg, String label) throws Exception {
		File apk = new File(app.getCacheDir(), pkg + ".apk");
		byte[] content = ("apk of " + label).getBytes("UTF-8");
		Files.write(apk.toPath(), content);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 3;
		info.versionName = "1.3";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		return content;
	}

	/** In the app picker the tab opened: waits for the listed titles, ticks the first and confirms. */
	void pickApp(CloudManagerActivity tabs, String pick, String... others) throws Exception {
		Intent intent = shadowOf(tabs).getNextStartedActivityForResult().intent;
		final UserAppBackupRestoreActivity picker = Robolectric.buildActivity(UserAppBackupRestoreActivity.class, intent).setup().get();
		final List<String> titles = new ArrayList<String>(Arrays.asList(others));
		titles.add(pick);
		final ListAdapter list = picker.getListView().getAdapter();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return titlesOf(picker).containsAll(titles);
			}
		});
		// the picker's menu clears the ticks with "Select none"
		picker.findViewById(telecom.mdesk.ViewIds.menu).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("Select none", ((TextView) menu.getAdapter().getView(1, null, menu)).getText().toString());
		View row = list.getView(titlesOf(picker).indexOf(pick), null, picker.getListView());
		row.performClick();
		assertTrue(((CheckBox) row.findViewById(telecom.mdesk.ViewIds.userapp_check_view)).isChecked());
		picker.findViewById(telecom.mdesk.ViewIds.confirm).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(tabs).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The titles the picker's rows show. */
	static List<String> titlesOf(UserAppBackupRestoreActivity picker) {
		ListAdapter list = picker.getListView().getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getView(i, null, picker.getListView());
			titles.add(((TextView) row.findViewById(telecom.mdesk.ViewIds.userapp_title_view)).getText().toString());
		}
		return titles;
	}

	/** Leaves only this row of the tab ticked. */
	static void onlyChecked(BackupTabBase tab, CheckBox keep) {
		for (CheckBox box : new CheckBox[] { tab.contactCheckBox, tab.smsCheckBox, tab.calllogCheckBox, tab.appCheckBox, tab.settingsCheckBox }) {
			box.setChecked(box == keep);
		}
	}


	@Test
	public void pickedSettingsGroupsAreBackedUpAndRestored() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setSimOperator("46003");
		Settings.System.putString(resolver, Settings.System.SCREEN_OFF_TIMEOUT, "60000");
		apn("ctwap");
		apn("ctnet");
		CloudManagerActivity activity = signInAndOpen();
		final BackupTabBase backupTab = activity.getBackupFragment();
		awaitCounts(backupTab);

		// the settings row opens the group picker: system settings and access points
		backupTab.preferenceItemView.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		UserPreferencesBackupRestoreActivity picker = Robolectric.buildActivity(UserPreferencesBackupRestoreActivity.class, intent).setup().get();
		// the ticked settings row holds every group; the user keeps only these two
		assertTrue(((CheckBox) picker.findViewById(telecom.mdesk.ViewIds.preferencesetting)).isChecked());
		assertTrue(((CheckBox) picker.findViewById(telecom.mdesk.ViewIds.apnsetting)).isChecked());
		picker.findViewById(telecom.mdesk.ViewIds.wallpapersetting).performClick();
		picker.findViewById(telecom.mdesk.ViewIds.ringsetting).performClick();
		picker.findViewById(telecom.mdesk.ViewIds.confirm).performClick();
		shadowOf(activity).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(backupTab.settingsCheckBox.isChecked());
		onlyChecked(backupTab, backupTab.settingsCheckBox);
		backupTab.confirmButton.performClick();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return backupTab.isTaskIdle() && backedUp().containsKey("backup/settings");
			}
		});
		awaitDialog("Backup complete");
		confirm("Backup complete");

		// the phone's settings change, then the restore tab brings them back
		Settings.System.putString(resolver, Settings.System.SCREEN_OFF_TIMEOUT, "15000");
		resolver.delete(Carriers.CONTENT_URI, null, null);
		activity.getPager().setCurrentItem(1);
		final BackupTabBase restoreTab = activity.getRestoreFragment();
		awaitCounts(restoreTab);
		assertTrue(restoreTab.settingsCheckBox.isEnabled());
		onlyChecked(restoreTab, restoreTab.settingsCheckBox);
		restoreTab.confirmButton.performClick();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return restoreTab.isTaskIdle() && shownMessages().contains("Restore complete");
			}
		});
		assertEquals("60000", Settings.System.getString(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(2, ApnHelper.queryAllApns(app).length);
	}

	void apn(String apn) {
		ContentValues v = new ContentValues();
		v.put("name", apn);
		v.put("apn", apn);
		v.put("user", apn + "@mycdma.cn");
		v.put("mcc", "460");
		v.put("mnc", "03");
		v.put("numeric", "46003");
		v.put("type", "default");
		resolver.insert(Carriers.CONTENT_URI, v);
	}


	@Test
	public void theRestoredAppsPickerOfASignedOutPhoneLeavesNoLoadingDialog() throws Exception {
		Intent intent = new Intent(app, UserAppBackupRestoreActivity.class);
		intent.putExtra("extra.taskmode", UserAppBackupRestoreActivity.restoreMode);
		intent.putExtra("extra.selectmode", true);
		Robolectric.buildActivity(UserAppBackupRestoreActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading == null || !loading.isShowing());
	}

	@Test
	public void menuOpensTheRestorePickerWhichRestoresTheChosenKinds() throws Exception {
		CloudManagerActivity activity = signInAndOpen();
		backUp(activity, "backup/contact", "contact-text-infos.bak", "backup/calllog", "calllog.bak");
		resolver.delete(Data.CONTENT_URI, null, null);
		resolver.delete(RawContacts.CONTENT_URI, null, null);
		resolver.delete(CallLog.Calls.CONTENT_URI, null, null);

		assertTrue(shadowOf(activity).clickMenuItem(telecom.mdesk.ViewIds.restoreobject));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		RestoreObjectActivity picker = Robolectric.buildActivity(RestoreObjectActivity.class, intent).setup().get();
		assertEquals("Restore from the cloud", ((TextView) picker.findViewById(telecom.mdesk.ViewIds.left_title_text)).getText().toString());
		// each explanation starts with its unticked box's text
		assertEquals("Contacts: not restored", ((TextView) picker.findViewById(telecom.mdesk.ViewIds.restore_contact_explain)).getText().toString());
		assertEquals("Messages: not restored", ((TextView) picker.findViewById(telecom.mdesk.ViewIds.restore_smsmms_explain)).getText().toString());
		assertEquals("Call log: not restored", ((TextView) picker.findViewById(telecom.mdesk.ViewIds.restore_call_record_explain)).getText().toString());
		assertEquals("Other files: not restored", ((TextView) picker.findViewById(telecom.mdesk.ViewIds.restore_otherfile_explain)).getText().toString());
		picker.findViewById(telecom.mdesk.ViewIds.cb_restore_contact).performClick();
		assertEquals("Contacts: restored", ((TextView) picker.findViewById(telecom.mdesk.ViewIds.restore_contact_explain)).getText().toString());
		ViewGroup rows = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup list = (ViewGroup) rows.getChildAt(0);
		list.getChildAt(list.getChildCount() - 1).performClick();
		awaitLong(new Callable<Boolean>() {
			public Boolean call() {
				return rows(RawContacts.CONTENT_URI) == 2;
			}
		});
		assertEquals(0, rows(CallLog.Calls.CONTENT_URI));
	}

	CloudManagerActivity signInAndOpen() throws Exception {
		return signIn().get();
	}

	ActivityController<CloudManagerActivity> signIn() throws Exception {
		// the phone is on Wi-Fi (on mobile data each app backup asks first)
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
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
				return tab.confirmButton.isEnabled() && tab.appCheckBox.getTag(telecom.mdesk.ViewIds.count) != null;
			}
		});
	}

	static void awaitDialog(final String message) throws Exception {
		try {
			CloudHost.await(new Callable<Boolean>() {
				public Boolean call() {
					return shownMessages().contains(message);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no dialog \"" + message + "\" among " + shownMessages());
		}
	}

	/** Presses OK on the showing dialogs with this message. */
	static void confirm(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages of the alert dialogs showing. */
	static List<String> shownMessages() {
		List<String> messages = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
			}
		}
		return messages;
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
