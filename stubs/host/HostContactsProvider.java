package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's contacts provider (authority "com.android.contacts"), for the uris and
 * columns the app's ContactRepository uses: contacts (and contacts/lookup/LOOKUP_KEY or contacts/#),
 * raw_contacts[/#], data[/#], data/phones (Phone.CONTENT_URI: the phone rows with their contact's
 * display_name and sort_key) and phone_lookup/NUMBER. There is no aggregation: each raw contact
 * gets a contact of its own (none when its aggregation_mode is 3, disabled, as on a phone), whose
 * display name comes from its name row (or else its first phone or email). Deleting a contact
 * deletes its raw contacts and data, and deleting raw contacts deletes their data and the contacts
 * left empty.
 */
public class HostContactsProvider extends HostTableProvider {
	private static final String NAME = "vnd.android.cursor.item/name";
	private static final String PHONE = "vnd.android.cursor.item/phone_v2";
	private static final String EMAIL = "vnd.android.cursor.item/email_v2";
	private static final int AGGREGATION_MODE_DISABLED = 3;
	private static final String[] CONTACT_COLUMNS = { "custom_ringtone", "last_time_contacted", "send_to_voicemail",
			"starred", "times_contacted" };

	@Override
	protected String databaseName() {
		return "host_contacts.db";
	}

	@Override
	protected String[] schema() {
		StringBuilder data = new StringBuilder(
				"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, contact_id INTEGER,"
						+ " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0");
		for (int i = 1; i <= 14; i++) {
			data.append(", data").append(i).append(" TEXT");
		}
		data.append(", data15 BLOB)");
		return new String[] {
				"CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, display_name TEXT,"
						+ " custom_ringtone TEXT, last_time_contacted INTEGER DEFAULT 0, photo_id INTEGER,"
						+ " send_to_voicemail INTEGER DEFAULT 0, starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0)",
				"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
						+ " aggregation_mode INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, account_name TEXT, account_type TEXT,"
						+ " custom_ringtone TEXT, last_time_contacted INTEGER DEFAULT 0, send_to_voicemail INTEGER DEFAULT 0,"
						+ " starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0)",
				data.toString(),
				"CREATE VIEW phones AS SELECT d.*, c.display_name AS display_name, c.display_name AS sort_key"
						+ " FROM data d JOIN contacts c ON c._id = d.contact_id WHERE d.mimetype = '" + PHONE + "'" };
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		String table = s.isEmpty() ? null : s.get(0);
		if ("contacts".equals(table) || "raw_contacts".equals(table) || "data".equals(table)) {
			if (s.size() == 1) {
				return new Target(table, null, null);
			}
			if ("data".equals(table) && "phones".equals(s.get(1))) {
				return new Target("phones", null, null);
			}
			if (s.size() == 2 && (isId(s.get(1)) || !"contacts".equals(table))) {
				return new Target(table, "_id", s.get(1));
			}
			if (s.size() == 3 && "contacts".equals(table) && "lookup".equals(s.get(1))) {
				return new Target(table, "lookup", s.get(2));
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> s = uri.getPathSegments();
		if (s.size() == 2 && "phone_lookup".equals(s.get(0))) {
			String[] cols = projection != null ? projection : new String[] { "_id", "display_name", "lookup" };
			StringBuilder sql = new StringBuilder("SELECT ");
			for (int i = 0; i < cols.length; i++) {
				sql.append(i > 0 ? ", " : "").append("c.").append(cols[i]);
			}
			sql.append(" FROM contacts c JOIN data d ON d.contact_id = c._id WHERE d.mimetype = ?"
					+ " AND replace(replace(replace(d.data1, ' ', ''), '-', ''), '+86', '')"
					+ " = replace(replace(replace(?, ' ', ''), '-', ''), '+86', '') GROUP BY c._id");
			return db().rawQuery(sql.toString(), new String[] { PHONE, s.get(1) });
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = target(uri);
		SQLiteDatabase db = db();
		if ("raw_contacts".equals(t.table)) {
			ContentValues contact = new ContentValues();
			for (String column : CONTACT_COLUMNS) {
				if (values.containsKey(column)) {
					contact.put(column, values.getAsString(column));
				}
			}
			contact.putNull("display_name");
			ContentValues raw = new ContentValues(values);
			if (!Integer.valueOf(AGGREGATION_MODE_DISABLED).equals(values.getAsInteger("aggregation_mode"))) {
				long contactId = db.insert("contacts", null, contact);
				ContentValues lookup = new ContentValues();
				lookup.put("lookup", "lookup" + contactId);
				db.update("contacts", lookup, "_id=?", new String[] { String.valueOf(contactId) });
				raw.put("contact_id", contactId);
			}
			long id = db.insert("raw_contacts", null, raw);
			return ContentUris.withAppendedId(uri, id);
		}
		if ("data".equals(t.table)) {
			ContentValues row = new ContentValues(values);
			String contactId = one("SELECT coalesce(contact_id, 0) FROM raw_contacts WHERE _id=?", row.getAsString("raw_contact_id"));
			if (contactId == null) {
				return null;
			}
			row.put("contact_id", contactId);
			long id = db.insert("data", null, row);
			updateDisplayName(contactId);
			return ContentUris.withAppendedId(uri, id);
		}
		throw new IllegalArgumentException("Cannot insert into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = target(uri);
		SQLiteDatabase db = db();
		if ("data".equals(t.table)) {
			return super.delete(uri, selection, selectionArgs);
		}
		String idColumn = "contacts".equals(t.table) ? "_id" : "contact_id";
		List<String> contactIds = new ArrayList<String>();
		Cursor c = db.query(t.table, new String[] { idColumn }, t.where(selection), t.args(selectionArgs), null, null,
				null);
		try {
			while (c.moveToNext()) {
				contactIds.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		int count;
		if ("contacts".equals(t.table)) {
			count = contactIds.size();
			for (String id : contactIds) {
				db.delete("data", "contact_id=?", new String[] { id });
				db.delete("raw_contacts", "contact_id=?", new String[] { id });
				db.delete("contacts", "_id=?", new String[] { id });
			}
		} else {
			db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts WHERE NOT ("
					+ (t.where(selection) == null ? "1" : t.where(selection)) + "))", argsOrEmpty(t.args(selectionArgs)));
			count = db.delete("raw_contacts", t.where(selection), t.args(selectionArgs));
			db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts WHERE contact_id IS NOT NULL)");
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = super.update(uri, values, selection, selectionArgs);
		if ("data".equals(target(uri).table)) {
			Cursor c = db().rawQuery("SELECT _id FROM contacts", null);
			try {
				while (c.moveToNext()) {
					updateDisplayName(c.getString(0));
				}
			} finally {
				c.close();
			}
		}
		return count;
	}

	private static Object[] argsOrEmpty(String[] args) {
		return args == null ? new Object[0] : args;
	}

	private String one(String sql, String arg) {
		Cursor c = db().rawQuery(sql, new String[] { arg });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private void updateDisplayName(String contactId) {
		String name = one("SELECT coalesce(data1, trim(coalesce(data2, '') || ' ' || coalesce(data3, '')))"
				+ " FROM data WHERE contact_id=? AND mimetype='" + NAME + "' ORDER BY _id LIMIT 1", contactId);
		if (name == null) {
			name = one("SELECT data1 FROM data WHERE contact_id=? AND mimetype IN ('" + PHONE + "', '" + EMAIL
					+ "') ORDER BY _id LIMIT 1", contactId);
		}
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		db().update("contacts", v, "_id=?", new String[] { contactId });
	}
}
