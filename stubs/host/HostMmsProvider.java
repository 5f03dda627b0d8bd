package host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stand-in for the host's MMS provider (authority "mms"), for the uris and columns the app's
 * MmsDAO uses: content://mms[/#] (pdu rows, dates in seconds), content://mms/part[/#],
 * content://mms/#/part, content://mms/addr and content://mms/#/addr. A part that is not text or
 * SMIL keeps its bytes in a file named by _data, opened through openFile as the real provider
 * does. An inserted pdu keeps its _id unless that id is taken. Shares its database with
 * HostSmsProvider.
 */
public class HostMmsProvider extends HostTableProvider {

	@Override
	protected String databaseName() {
		return HostSmsProvider.DB;
	}

	@Override
	protected String[] schema() {
		return HostSmsProvider.SCHEMA;
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.isEmpty()) {
			return new Target("pdu", null, null);
		}
		String first = s.get(0);
		if (s.size() == 1) {
			if (isId(first)) {
				return new Target("pdu", "_id", first);
			}
			if ("part".equals(first) || "addr".equals(first)) {
				return new Target(first, null, null);
			}
		} else if (s.size() == 2) {
			if ("part".equals(first) && isId(s.get(1))) {
				return new Target("part", "_id", s.get(1));
			}
			if (isId(first) && "part".equals(s.get(1))) {
				return new Target("part", "mid", first);
			}
			if (isId(first) && "addr".equals(s.get(1))) {
				return new Target("addr", "msg_id", first);
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = target(uri);
		values = new ContentValues(values);
		if ("pdu".equals(t.table)) {
			String id = values.getAsString("_id");
			if (id != null && exists("pdu", id)) {
				values.remove("_id");
			}
			long row = db().insert("pdu", null, values);
			return row < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://mms"), row);
		}
		if ("part".equals(t.table)) {
			if (t.value != null) {
				values.put("mid", t.value);
			}
			String ct = values.getAsString("ct");
			long row = db().insert("part", null, values);
			if (row < 0) {
				return null;
			}
			if (!"text/plain".equals(ct) && !"application/smil".equals(ct)) {
				File dir = new File(getContext().getFilesDir(), "host_mms_parts");
				dir.mkdirs();
				ContentValues data = new ContentValues();
				data.put("_data", new File(dir, "PART_" + row).getAbsolutePath());
				db().update("part", data, "_id=?", new String[] { String.valueOf(row) });
			}
			return ContentUris.withAppendedId(Uri.parse("content://mms/part"), row);
		}
		if (t.value != null) {
			values.put("msg_id", t.value);
		}
		long row = db().insert("addr", null, values);
		return row < 0 ? null : ContentUris.withAppendedId(uri, row);
	}

	private boolean exists(String table, String id) {
		Cursor c = db().query(table, new String[] { "_id" }, "_id=?", new String[] { id }, null, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Target t = target(uri);
		if (!"part".equals(t.table) || !"_id".equals(t.column)) {
			throw new FileNotFoundException(uri.toString());
		}
		Cursor c = db().query("part", new String[] { "_data" }, "_id=?", new String[] { t.value }, null, null, null);
		String path;
		try {
			path = c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
		if (path == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}
}
