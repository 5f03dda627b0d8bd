package telecom.mdesk.cloudmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.CloudHost;
import telecom.mdesk.cloud.data.CloudSearchItem;
import telecom.mdesk.cloud.data.SyncCategory;
import telecom.mdesk.localserver.CloudCommands;
import telecom.mdesk.localserver.DriveCommands;
import telecom.mdesk.localserver.LocalServer;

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

	@Test
	public void aWordFindsBackedUpContactsAndDriveFilesSeeAllPagesAndARowOpensItsDetail() throws Exception {
		CloudCommands.Account account = server.cloud.accounts.get(CloudHost.CARRIER_IMSI);
		ObjectMapper json = new ObjectMapper();
		for (int i = 1; i <= 5; i++) {
			ObjectNode contact = (ObjectNode) json.readTree("{\"dt\":\"MContact\",\"displayName\":\"Anna " + i + "\",\"data\":["
					+ "{\"mimetype\":\"vnd.android.cursor.item/phone_v2\",\"data1\":\"1380000000" + i + "\",\"data2\":\"2\"}]}");
			server.drive.keepBackedUp(account, "contact", contact);
		}
		server.drive.keepBackedUp(account, "sms", json.readTree("{\"dt\":\"MSms\",\"address\":\"10086\",\"body\":\"your bill\"}"));
		DriveCommands.Drive drive = server.drive.drive(account);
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
	}
}
