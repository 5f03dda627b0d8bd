package telecom.mdesk.utils.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.OutputStream;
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
import host.HostMmsProvider;
import host.HostSmsProvider;
import telecom.mdesk.utils.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmsDAOTest {
	private static final byte[] IMAGE = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5 };
	private ContentResolver resolver;
	private MmsDAO store;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(HostSmsProvider.class, "sms");
		Robolectric.setupContentProvider(HostMmsProvider.class, "mms");
		Robolectric.setupContentProvider(HostContactsProvider.class, ContactsContract.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		store = new MmsDAO(RuntimeEnvironment.getApplication());
		HostData.contact(resolver, "Alice", "13800000001");

		ContentValues pdu = new ContentValues();
		pdu.put("date", 1500000000L);
		pdu.put("msg_box", 1);
		pdu.put("read", 1);
		pdu.put("sub", "Holiday");
		pdu.put("m_type", 132);
		String mid = resolver.insert(Uri.parse("content://mms"), pdu).getLastPathSegment();
		part(mid, "application/smil", "smil.xml", "<smil><img src=\"a.png\"/><text src=\"t.txt\"/></smil>");
		part(mid, "text/plain", "t.txt", "See you at the beach");
		Uri image = part(mid, "image/png", "a.png", null);
		OutputStream out = resolver.openOutputStream(image, "w");
		out.write(IMAGE);
		out.close();
		ContentValues addr = new ContentValues();
		addr.put("address", "13800000001");
		addr.put("type", 137);
		addr.put("charset", 106);
		resolver.insert(Uri.parse("content://mms/" + mid + "/addr"), addr);
	}

	private Uri part(String mid, String type, String cl, String text) {
		ContentValues v = new ContentValues();
		v.put("ct", type);
		v.put("cl", cl);
		v.put("text", text);
		return resolver.insert(Uri.parse("content://mms/" + mid + "/part"), v);
	}

	private static Mms.MmsPart part(Mms mms, String cl) {
		for (Mms.MmsPart p : mms.getParts()) {
			if (cl.equals(p.getCl())) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void readsMessagesWithPartsAndRestoresThemAfterClear() throws Exception {
		List<Mms> read = store.readEntries(0, 100, 0);
		assertEquals(1, read.size());
		Mms mms = read.get(0);
		assertEquals("13800000001", mms.getAddress());
		assertEquals("Alice", mms.getName());
		assertEquals("r", mms.getType());
		assertEquals(Long.valueOf(1500000000000L), mms.getDate());
		assertEquals("See you at the beach", part(mms, "t.txt").getText());
		assertArrayEquals(IMAGE, Base64.decode(part(mms, "a.png").getData()));

		List<Mms> backup = HostData.viaJson(read, Mms.class);
		assertEquals(1, store.clearAll());
		assertEquals(0, store.count());
		store.restoreEntries(new ArrayList<Mms>(backup), 0, null);

		Mms restored = store.readEntries(0, 100, 0).get(0);
		assertEquals("Holiday", restored.getSubject());
		assertEquals("13800000001", restored.getAddress());
		assertEquals("See you at the beach", part(restored, "t.txt").getText());
		assertArrayEquals(IMAGE, Base64.decode(part(restored, "a.png").getData()));
		assertEquals(0, new SmsProviderStore(RuntimeEnvironment.getApplication()).count());

		store.restoreEntries(HostData.viaJson(read, Mms.class), 1, null);
		assertEquals(1, store.count());
	}
}
