package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SQLite-backed stand-ins for the host's content providers (the phone's contacts,
 * SMS/MMS, call log, APN and settings stores), which are absent under Robolectric. Tests register
 * a subclass with Robolectric.setupContentProvider(Class, authority). A subclass names its
 * database and tables and maps each uri to a table and an optional row (target); the rest is
 * plain SQLite. Providers that share a database file (sms and mms) share one open helper.
 */
public abstract class HostTableProvider extends ContentProvider {
	private static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<String, SQLiteOpenHelper>();

	/** A table, and the column and value that pick one row of it (both null for the whole table). */
	protected static final class Target {
		final String table;
		final String column;
		final String value;

		Target(String table, String column, String value) {
			this.table = table;
			this.column = column;
			this.value = value;
		}

		String where(String selection) {
			if (column == null) {
				// a phone's provider writes WHERE (selection)
				return selection == null || selection.length() == 0 ? selection : "(" + selection + ")";
			}
			String own = column + "=?";
			return selection == null || selection.length() == 0 ? own : "(" + selection + ") AND " + own;
		}

		String[] args(String[] selectionArgs) {
			if (column == null) {
				return selectionArgs;
			}
			int n = selectionArgs == null ? 0 : selectionArgs.length;
			String[] all = new String[n + 1];
			if (n > 0) {
				System.arraycopy(selectionArgs, 0, all, 0, n);
			}
			all[n] = value;
			return all;
		}
	}

	protected abstract String databaseName();

	/** CREATE TABLE statements. */
	protected abstract String[] schema();

	protected abstract Target target(Uri uri);

	protected SQLiteDatabase db() {
		Context context = getContext();
		String path = context.getDatabasePath(databaseName()).getAbsolutePath();
		synchronized (HELPERS) {
			SQLiteOpenHelper helper = HELPERS.get(path);
			if (helper == null) {
				final String[] schema = schema();
				helper = new SQLiteOpenHelper(context, databaseName(), null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						for (String sql : schema) {
							db.execSQL(sql);
						}
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
				HELPERS.put(path, helper);
			}
			return helper.getWritableDatabase();
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Target t = target(uri);
		return db().query(t.table, projection, t.where(selection), t.args(selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = target(uri);
		long id = db().insert(t.table, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = target(uri);
		return db().delete(t.table, t.where(selection), t.args(selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target t = target(uri);
		return db().update(t.table, values, t.where(selection), t.args(selectionArgs));
	}

	protected static boolean isId(String segment) {
		return segment != null && segment.matches("\\d+");
	}
}
