package telecom.mdesk.utils.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.HostContactsProvider;
import telecom.mdesk.utils.ProgressListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactRepositoryTest {
	private static final ProgressListener QUIET = new ProgressListener() {
		@Override
		public void onProgress(int progress, Integer total) {
		}
	};
	private ContentResolver resolver;
	private ContactRepository store;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(HostContactsProvider.class, ContactsContract.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		store = new ContactRepository(RuntimeEnvironment.getApplication());
		HostData.contact(resolver, "Alice", "13800000001");
		HostData.contact(resolver, "Bob", "13900000002");
	}

	private static String phoneOf(MContact contact) {
		for (Map<String, String> row : contact.getData()) {
			if ("vnd.android.cursor.item/phone_v2".equals(row.get("mimetype"))) {
				return row.get("data1");
			}
		}
		return null;
	}

	@Test
	public void readsContactsWithTheirRowsAndRestoresThemAfterDelete() throws Exception {
		assertEquals(2, store.count());
		List<MContact> read = store.readEntries(0, 100, 0);
		assertEquals("Alice", read.get(0).getDisplayName());
		assertEquals("13800000001", phoneOf(read.get(0)));
		assertEquals(2, read.get(1).getData().size());

		List<MContact> backup = HostData.viaJson(read, MContact.class);

		assertEquals(2, store.deleteAllRawContacts());
		assertEquals(0, store.count());
		store.restoreEntries(new ArrayList<MContact>(backup), 0, QUIET);
		List<MContact> restored = store.readEntries(0, 100, 0);
		assertEquals(2, restored.size());
		assertEquals("Bob", restored.get(1).getDisplayName());
		assertEquals("13900000002", phoneOf(restored.get(1)));
		assertEquals("Bob", ContactRepository.getContactNameOrAddress(RuntimeEnvironment.getApplication(),
				"139-0000-0002", null));
	}

	@Test
	public void mergeRestoreAddsNewRowsToTheMatchingContactOnly() throws Exception {
		List<MContact> backup = store.readEntries(0, 100, 0);
		MContact alice = backup.get(0);
		Map<String, String> email = new java.util.HashMap<String, String>();
		email.put("mimetype", "vnd.android.cursor.item/email_v2");
		email.put("data1", "alice@example.org");
		alice.getData().add(email);

		store.restoreEntries(backup, 1, QUIET);
		assertEquals(2, store.count());
		List<MContact> merged = store.readEntries(0, 100, 0);
		assertEquals(3, merged.get(0).getData().size());
		assertEquals(2, merged.get(1).getData().size());
	}

	@Test
	public void deletesByLookupKey() throws Exception {
		List<MContact> read = store.readEntries(0, 100, 0);
		assertEquals(1, store.writeEntries(read.subList(0, 1), 0, QUIET));
		List<MContact> left = store.readEntries(0, 100, 0);
		assertEquals(1, left.size());
		assertTrue("Bob".equals(left.get(0).getDisplayName()));
	}
}
