package telecom.mdesk.utils.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/** Puts test rows into the host stand-ins as the phone's own apps would. */
public final class HostData {
	private HostData() {
	}

	public static long contact(ContentResolver resolver, String name, String phone) {
		Uri raw = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
		long rawId = ContentUris.parseId(raw);
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawId);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		v.put(StructuredName.GIVEN_NAME, name);
		resolver.insert(Data.CONTENT_URI, v);
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawId);
		v.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		v.put(Phone.NUMBER, phone);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, v);
		return rawId;
	}

	public static void sms(ContentResolver resolver, String address, String body, long date, int type) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", date);
		v.put("type", type);
		v.put("read", 1);
		resolver.insert(SmsContract.CONTENT_URI, v);
	}

	public static void call(ContentResolver resolver, String number, long date, int type, long duration) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("date", date);
		v.put("type", type);
		v.put("duration", duration);
		v.put("new", 0);
		resolver.insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** The list written and read back as BackupTask and RestoreTask do (a typed list of Data). */
	static <T> List<T> viaJson(List<T> list, Class<T> type) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		JavaType listType = mapper.getTypeFactory().constructCollectionType(ArrayList.class, type);
		return mapper.readValue(mapper.writerWithType(listType).writeValueAsString(list), listType);
	}
}
