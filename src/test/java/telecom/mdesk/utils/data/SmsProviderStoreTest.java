package telecom.mdesk.utils.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.HostContactsProvider;
import host.HostSmsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsProviderStoreTest {
	private ContentResolver resolver;
	private SmsProviderStore store;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(HostSmsProvider.class, "sms");
		Robolectric.setupContentProvider(HostContactsProvider.class, ContactsContract.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		store = new SmsProviderStore(RuntimeEnvironment.getApplication());
		HostData.contact(resolver, "Alice", "13800000001");
		HostData.sms(resolver, "13800000001", "hello", 1000L, 1);
		HostData.sms(resolver, "13800000001", "hi Alice", 2000L, 2);
		HostData.sms(resolver, "10086", "your bill", 3000L, 1);
	}

	@Test
	public void readsMessagesWithNamesAndRestoresThemInTheirThreads() throws Exception {
		List<MSms> read = store.readEntries(0, -1, 0);
		assertEquals(3, read.size());
		assertEquals("your bill", read.get(0).getBody());
		assertEquals("10086", read.get(0).getName());
		assertEquals("Alice", read.get(1).getName());
		assertEquals("s", read.get(1).getType());
		assertEquals("r", read.get(2).getType());

		List<MSms> backup = HostData.viaJson(read, MSms.class);

		assertEquals(3, store.deleteAll());
		assertEquals(3, store.restoreEntries(new ArrayList<MSms>(backup), 0, null));
		assertEquals(read, store.readEntries(0, -1, 0));
		Cursor c = resolver.query(SmsContract.CONTENT_URI, new String[] { "thread_id" }, "address=?",
				new String[] { "13800000001" }, null);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		String thread = c.getString(0);
		c.moveToNext();
		assertEquals(thread, c.getString(0));
		c.close();
	}

	@Test
	public void mergeRestoreLeavesOutMessagesAlreadyThere() throws Exception {
		List<MSms> backup = store.readEntries(0, -1, 2);
		MSms extra = new MSms();
		extra.setAddress("10086");
		extra.setBody("new offer");
		extra.setDate(4000L);
		extra.setType("r");
		backup.add(extra);

		store.restoreEntries(backup, 1, null);
		assertEquals(4, store.count());
		assertEquals("new offer", store.readEntries(0, 1, 2).get(0).getBody());
	}
}
