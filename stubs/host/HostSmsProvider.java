package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host's SMS provider (authority "sms": content://sms and content://sms/#),
 * for the columns the app's SmsProviderStore and MmsDAO use. An insert without thread_id gets
 * the thread of its address, created on first use, as the real provider does. Shares its
 * database (threads, sms, pdu, part, addr) with HostMmsProvider.
 */
public class HostSmsProvider extends HostTableProvider {

	static final String DB = "host_mmssms.db";

	static final String[] SCHEMA = {
			"CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient TEXT UNIQUE)",
			"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
					+ " date INTEGER, date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
					+ " status INTEGER DEFAULT -1, type INTEGER, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0,"
					+ " subject TEXT, protocol INTEGER, error_code INTEGER DEFAULT 0, reply_path_present INTEGER)",
			"CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
					+ " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
					+ " m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT,"
					+ " m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER,"
					+ " resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER,"
					+ " ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0)",
			"CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT,"
					+ " name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER, ctt_t TEXT,"
					+ " _data TEXT, text TEXT)",
			"CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER,"
					+ " address TEXT, type INTEGER, charset INTEGER)" };

	/** The boxes by their message type (Telephony.Sms.MESSAGE_TYPE_*). */
	static final List<String> BOXES = java.util.Arrays.asList("all", "inbox", "sent", "draft", "outbox", "failed", "queued");

	@Override
	protected String databaseName() {
		return DB;
	}

	@Override
	protected String[] schema() {
		return SCHEMA;
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.isEmpty()) {
			return new Target("sms", null, null);
		}
		if (s.size() == 1 && isId(s.get(0))) {
			return new Target("sms", "_id", s.get(0));
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = new ContentValues(values);
		// content://sms/inbox (sent, ...) files the message in that box
		List<String> box = uri.getPathSegments();
		if (box.size() == 1 && !values.containsKey("type") && BOXES.indexOf(box.get(0)) > 0) {
			values.put("type", BOXES.indexOf(box.get(0)));
		}
		if (!values.containsKey("thread_id") || values.get("thread_id") == null) {
			values.put("thread_id", threadId(values.getAsString("address")));
		}
		long id = db().insert("sms", null, values);
		return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	/** The thread of an address, created when there is none yet. */
	long threadId(String address) {
		String recipient = address == null ? "" : address;
		Cursor c = db().query("threads", new String[] { "_id" }, "recipient=?", new String[] { recipient }, null, null,
				null);
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("recipient", recipient);
		return db().insert("threads", null, v);
	}
}
