package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.HostContactsProvider;
import host.HostSmsProvider;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloudmanager.mms.AllMmsActivity;
import telecom.mdesk.localserver.DriveCommands;
import telecom.mdesk.utils.data.SmsContract;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * The SMS browser from the drive's favourite-SMS folder: the host's conversations, one exported to
 * a text file and uploaded to the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsBrowserTest {
	@Rule
	public final CloudHost.Phone phone = new CloudHost.Phone();

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(HostSmsProvider.class, "sms");
		Robolectric.setupContentProvider(HostContactsProvider.class, "com.android.contacts");
		CloudHost.signIn(phone.app, CloudHost.CARRIER_IMSI);
	}

	void receive(String address, String body, long date) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("type", 1);
		phone.app.getContentResolver().insert(SmsContract.CONTENT_URI, v);
	}

	@Test
	public void theFavouriteSmsFolderExportsAConversationAndUploadsIt() throws Exception {
		receive("10086", "Your balance is 20 yuan", 1000L);
		receive("13800138000", "See you at eight", 2000L);
		receive("10086", "Your plan renews tomorrow", 3000L);

		CloudManagerActivity manager = Robolectric.buildActivity(CloudManagerActivity.class).setup().visible().get();
		CloudHost.runServices(phone.app);
		manager.getPager().setCurrentItem(2);
		CloudHost.runServices(phone.app);
		CloudDriveHomeFragment drive = manager.getCloudFragment();
		GridView folders = (GridView) drive.getView().findViewById(ViewIds.cloud_drive_folders);
		int sms = 0;
		while (drive.folderAdapter.getFolderType2(sms) != FolderType.FAVORITE_SMS) {
			sms++;
		}
		folders.performItemClick(folders.getAdapter().getView(sms, null, folders), sms, sms);
		drive.getView().findViewById(ViewIds.cloud_drive_upload).performClick();

		ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(AllMmsActivity.class.getName(), started.intent.getComponent().getClassName());
		final AllMmsActivity browser = Robolectric.buildActivity(AllMmsActivity.class, started.intent).setup().visible()
				.get();
		final ListView list = (ListView) browser.findViewById(ViewIds.mms_list_fragment);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		// the menu's "conversations" view
		browser.findViewById(ViewIds.cloud_drive_menu).performClick();
		PopupWindow menu = shadowOf(phone.app).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView();
		items.performItemClick(null, 1, items.getAdapter().getItemId(1));
		CloudHost.runServices(phone.app);
		assertEquals(2, list.getAdapter().getCount());

		int row = 0;
		View conversation;
		while (!"10086".equals(((TextView) (conversation = list.getAdapter().getView(row, null, list))
				.findViewById(ViewIds.name_or_phone_number)).getText().toString())) {
			row++;
		}
		assertEquals(" (2)", ((TextView) conversation.findViewById(ViewIds.message_number)).getText().toString());
		list.performItemClick(conversation, row, row);
		browser.findViewById(ViewIds.confirm_btn).performClick();
		assertTrue(browser.isFinishing());
		Intent result = shadowOf(browser).getResultIntent();
		File exported = new File(result.getStringArrayExtra("extras.file.array")[0]);
		String text = FileUtils.readFileToString(exported, "UTF-8");
		assertTrue(text, text.contains("Your plan renews tomorrow") && text.contains("Your balance is 20 yuan"));

		shadowOf(manager).receiveResult(started.intent, shadowOf(browser).getResultCode(), result);
		AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(upload.isShowing());
		// "Upload file as", named after the conversation
		final String name = ((TextView) upload.findViewById(ViewIds.text)).getText().toString();
		// the name holds no space, which the upload would escape as "[10]"
		assertEquals("10086(2)_" + new SimpleDateFormat("MM-dd").format(new Date()), name);
		CloudHost.runServices(phone.app);
		upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent transfers = ShareIntoCloudTest.awaitStarted(shadowOf(manager), CloudUploadDownloadManagerActivity.class);
		Robolectric.buildActivity(CloudUploadDownloadManagerActivity.class, transfers).setup();
		final DriveCommands.Drive cloud = phone.server.drive.drive(phone.server.cloud.accounts.get(CloudHost.CARRIER_IMSI));
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				DriveCommands.Node folder = cloud.defaultFolder(FolderType.FAVORITE_SMS.name());
				return folder != null && cloud.find(folder.id, name + ".txt") != null;
			}
		});
	}

	@Test
	public void theContactFilterPicksAHostContactAndShowsOnlyTheirMessages() throws Exception {
		receive("10086", "Your balance is 20 yuan", 1000L);
		receive("13800138000", "See you at eight", 2000L);
		ContentValues raw = new ContentValues();
		raw.put("account_name", "phone");
		long contact = ContentUris.parseId(phone.app.getContentResolver().insert(RawContacts.CONTENT_URI, raw));
		for (String[] row : new String[][] { { StructuredName.CONTENT_ITEM_TYPE, "China Telecom" },
				{ Phone.CONTENT_ITEM_TYPE, "10086" } }) {
			ContentValues data = new ContentValues();
			data.put(Data.RAW_CONTACT_ID, contact);
			data.put(Data.MIMETYPE, row[0]);
			data.put(Data.DATA1, row[1]);
			phone.app.getContentResolver().insert(Data.CONTENT_URI, data);
		}

		AllMmsActivity browser = Robolectric.buildActivity(AllMmsActivity.class).setup().visible().get();
		final ListView list = (ListView) browser.findViewById(ViewIds.mms_list_fragment);
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		browser.findViewById(ViewIds.select_contact_conversation).performClick();
		ShadowActivity.IntentForResult picking = shadowOf(browser).getNextStartedActivityForResult();
		final PickPhoneActivity picker = Robolectric.buildActivity(PickPhoneActivity.class, picking.intent).setup().get();
		// the host's contacts with their phone numbers
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return picker.adapter.getCount() == 1;
			}
		});
		picker.getListView().performItemClick(picker.adapter.getView(0, null, picker.getListView()), 0,
				picker.adapter.getItemId(0));
		picker.findViewById(ViewIds.ok).performClick();
		shadowOf(browser).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("China Telecom; ",
				((TextView) browser.findViewById(ViewIds.select_contact_conversation)).getText().toString());
	}

	@Test
	public void leavingBeforeTheMessagesHaveLoadedClosesTheBrowser() throws Exception {
		receive("10086", "Your balance is 20 yuan", 1000L);
		// the messages are still loading when the user leaves
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
			}
		});
		try {
			Robolectric.buildActivity(AllMmsActivity.class).setup().destroy();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
	}
}
