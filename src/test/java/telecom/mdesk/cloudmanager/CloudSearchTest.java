package telecom.mdesk.cloudmanager;

import org.apache.http.entity.mime.FormBodyPart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.cloud.data.SyncCategory;
import telecom.mdesk.localserver.DriveCommands;
import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.utils.LengthAwareEntity;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;

/**
 * The search tab as a signed-in user meets it: the server looks through what the account backed
 * up and its drive files.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchTest {
	LocalServer server;
	Application app;
	CloudSearchFragment search;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().start();
		app = RuntimeEnvironment.getApplication();
		CloudHost.signIn(app, CloudHost.CARRIER_IMSI);
	}

	@After
	public void tearDown() throws Exception {
		CloudHost.reset();
		server.stop();
	}

	void searchFor(String word) throws Exception {
		((TextView) search.getView().findViewById(ViewIds.search_text)).setText(word);
		search.getView().findViewById(ViewIds.search_btn_go).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				return search.loadingBar.getVisibility() == View.GONE;
			}
		});
	}

	/** The shown views whose tag is a search item, in screen order. */
	static List<View> cells(View root) {
		List<View> found = new ArrayList<View>();
		if (root.getTag() instanceof CloudSearchItem && root.getVisibility() == View.VISIBLE) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(cells(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	static boolean showsText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (showsText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Backs up one kind as the app's backup sends it: a zip holding the kind's file, a JSON array. */
	static void backUp(String type, String file, String items) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(file));
		zip.write(items.getBytes("UTF-8"));
		zip.close();
		BackupEntry entry = new BackupEntry(type);
		entry.setFile(file);
		BackupMetaData meta = new BackupMetaData(Collections.singletonList(entry));
		meta.setMd5(Md5Utils.streamMd5(new ByteArrayInputStream(bytes.toByteArray())));
		ServerClient client = ServiceLocator.resolve(ServerClient.class);
		Request request = ServerRequests.buildRequest(client, "network backup", null, meta);
		LengthAwareEntity body = new LengthAwareEntity(new ByteArrayInputStream(bytes.toByteArray()), "application/zip", "backup.zip",
				bytes.size());
		assertEquals(Integer.valueOf(0), client.doFileUpload3(request, Collections.singletonList(new FormBodyPart("backup.zip", body))).getRcd());
	}

	@Test
	public void aWordFindsBackedUpContactsAndDriveFilesSeeAllPagesAndARowOpensItsDetail() throws Exception {
		StringBuilder annas = new StringBuilder("[");
		for (int i = 1; i <= 5; i++) {
			annas.append(i > 1 ? "," : "").append("{\"dt\":\"MContact\",\"displayName\":\"Anna ").append(i).append("\",\"data\":[")
					.append("{\"mimetype\":\"vnd.android.cursor.item/phone_v2\",\"data1\":\"1380000000").append(i)
					.append("\",\"data2\":\"2\"}]}");
		}
		backUp("backup/contact", "contact-text-infos.bak", annas.append("]").toString());
		backUp("backup/sms", "sms.bak", "[{\"dt\":\"MSms\",\"address\":\"10086\",\"body\":\"your bill\"}]");
		DriveCommands.Drive drive = server.drive.drive(server.cloud.accounts.get(CloudHost.CARRIER_IMSI));
		server.drive.addFile(drive, drive.defaultFolder("DOCUMENT").id, "anna-notes.txt", "hi".getBytes("UTF-8"), null);

		CloudManagerActivity activity = Robolectric.buildActivity(CloudManagerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.getPager().setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		search = (CloudSearchFragment) activity.pagerAdapter.getItem(3);

		// an empty box searches too, and so does a word with no match: both find nothing
		for (String word : new String[] { "", "zzz" }) {
			searchFor(word);
			assertNull(search.suggestAdapter.groups);
			assertEquals("Nothing found", search.emptyText.getText().toString());
		}

		searchFor("ANNA");
		CloudSearchGroups groups = search.suggestAdapter.groups;
		assertNotNull(groups);
		assertEquals(Arrays.asList(SyncCategory.contact, SyncCategory.file), groups.types);
		SearchRow contacts = groups.getGroupAt(0).pageHolder;
		assertEquals(4, contacts.count);
		assertEquals("Anna 1", contacts.items[0].getTitle());
		assertEquals(0, contacts.items[3].getId()); // "see all"
		assertEquals("anna-notes.txt", groups.getGroupAt(1).pageHolder.items[0].getTitle());

		// "see all" pages through the five contacts, four to a row
		shadowOf(Looper.getMainLooper()).idle();
		List<View> shown = cells(search.searchContainer);
		assertEquals(5, shown.size());
		// the results fill the page below the search box
		assertEquals(search.getView().getHeight(), search.homeView.getHeight());
		assertEquals("See all", ((TextView) shown.get(3).findViewById(ViewIds.folder_name)).getText().toString());
		shown.get(3).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idle();
				return cells(search.searchContainer).size() == 5;
			}
		});
		assertEquals(SyncCategory.contact, search.suggestAdapter.searchType);
		assertEquals(2, search.suggestAdapter.pagedAdapter.getList().size());

		// a contact opens its detail with the phone number
		cells(search.searchContainer).get(4).performClick();
		CloudHost.await(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idle();
				return showsText(search.detailGrid, "13800000005");
			}
		});
		assertEquals(search.getView().getHeight(), search.detailView.getHeight());
	}
}
