package host;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the host's telephony carriers table (authority "telephony":
 * content://telephony/carriers[/#] and carriers/preferapn, also carriers_gemini/preferapn), for
 * the APN columns the app's ApnHelper and SettingsBackup use. preferapn reads as the preferred
 * APN row; an update or insert there with apn_id makes that row the preferred one.
 */
public class HostCarriersProvider extends HostTableProvider {

	@Override
	protected String databaseName() {
		return "host_telephony.db";
	}

	@Override
	protected String[] schema() {
		return new String[] {
				"CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, numeric TEXT, mcc TEXT, mnc TEXT,"
						+ " apn TEXT, user TEXT, server TEXT, password TEXT, proxy TEXT, port TEXT, mmsproxy TEXT,"
						+ " mmsport TEXT, mmsc TEXT, authtype INTEGER DEFAULT -1, type TEXT, current INTEGER,"
						+ " protocol TEXT, roaming_protocol TEXT, carrier_enabled INTEGER DEFAULT 1, bearer INTEGER DEFAULT 0)",
				"CREATE TABLE preferapn (apn_id INTEGER)" };
	}

	private static boolean isPrefer(Uri uri) {
		return "preferapn".equals(uri.getLastPathSegment());
	}

	@Override
	protected Target target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (!s.isEmpty() && s.get(0).startsWith("carriers")) {
			if (s.size() == 1) {
				return new Target("carriers", null, null);
			}
			if (s.size() == 2 && isId(s.get(1))) {
				return new Target("carriers", "_id", s.get(1));
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (isPrefer(uri)) {
			return db().query("carriers", projection, "_id IN (SELECT apn_id FROM preferapn)", null, null, null, sortOrder);
		}
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (isPrefer(uri)) {
			return setPreferred(values) > 0 ? uri : null;
		}
		return super.insert(uri, values);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (isPrefer(uri)) {
			return setPreferred(values);
		}
		return super.update(uri, values, selection, selectionArgs);
	}

	private int setPreferred(ContentValues values) {
		String id = values.getAsString("apn_id");
		if (id == null) {
			return 0;
		}
		db().delete("preferapn", null, null);
		ContentValues v = new ContentValues();
		v.put("apn_id", id);
		db().insert("preferapn", null, v);
		return 1;
	}
}
