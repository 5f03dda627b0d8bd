package telecom.mdesk.utils.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.HostCallLogProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallLogStoreTest {
	private ContentResolver resolver;
	private CallLogStore store;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(HostCallLogProvider.class, CallLog.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		store = new CallLogStore(RuntimeEnvironment.getApplication());
		HostData.call(resolver, "10086", 1000L, 1, 30);
		HostData.call(resolver, "10010", 2000L, 3, 0);
		HostData.call(resolver, "95588", 3000L, 2, 61);
	}

	@Test
	public void readsCallsIntoJsonAndRestoresThemAfterClear() throws Exception {
		assertEquals(3, store.count());
		List<MCallLog> calls = store.readEntries(0, 100, 0);
		assertEquals("95588", calls.get(0).getNumber());
		assertEquals(MCallLog.TYPE_OUTGOING, calls.get(0).getType());
		assertEquals(MCallLog.TYPE_MISSED, calls.get(1).getType());
		assertEquals(MCallLog.TYPE_INCOMING, calls.get(2).getType());

		List<MCallLog> backup = HostData.viaJson(calls, MCallLog.class);

		assertEquals(3, store.clear());
		assertEquals(0, store.count());
		assertEquals(3, store.restoreEntries(new ArrayList<MCallLog>(backup), 0, null));
		assertEquals(calls, store.readEntries(0, 100, 0));
	}

	@Test
	public void mergeRestoreInsertsOnlyCallsNotOnThePhone() throws Exception {
		List<MCallLog> backup = store.readEntries(0, 100, 0);
		MCallLog extra = new MCallLog();
		extra.setNumber("12345");
		extra.setDate(4000L);
		extra.setType(MCallLog.TYPE_INCOMING);
		backup.add(extra);

		assertEquals(1, store.restoreEntries(backup, 1, null));
		assertEquals(4, store.count());
	}
}
