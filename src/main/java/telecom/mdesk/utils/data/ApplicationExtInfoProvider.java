package telecom.mdesk.utils.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.http.data.AppExtension;

/**
 * The app_use and launch_activities tables of AppUsageDbHelper. The table is the first path
 * segment; "raw_query" runs the selection as SQL. Changes notify observers unless the uri carries
 * notify=false.
 */
public class ApplicationExtInfoProvider extends ContentProvider {
	public static final String AUTHORITY = AppFlavor.DesktopCapability.getPackageName() + ".appext";

	private AppUsageDbHelper dbHelper;

	/** The app_use columns an extension from the server sets. */
	public static ContentValues toContentValues(AppExtension e) {
		ContentValues cv = new ContentValues();
		cv.put(AppUsageDbHelper.Columns.PACKAGE, e.getPackage());
		cv.put(AppUsageDbHelper.Columns.LAST_VERCODE, e.getVercode());
		cv.put(AppUsageDbHelper.Columns.APK_URL, e.getLatestapkurl());
		cv.put(AppUsageDbHelper.Columns.EXT_UPDATE_TIME_STAMP, System.currentTimeMillis());
		return cv;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new AppUsageDbHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
		if (AppUsageDbHelper.Columns.TABLE_NAME.equals(table)
				|| AppUsageDbHelper.LaunchActivitiesColumn.TABLE_NAME.equals(table)) {
			return table;
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	private void notifyChange(Uri uri) {
		if (!"false".equals(uri.getQueryParameter("notify"))) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if ("raw_query".equals(uri.getLastPathSegment())) {
			return db.rawQuery(selection, selectionArgs);
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(table(uri), null, values);
		if (id < 0) {
			return null;
		}
		notifyChange(uri);
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}
}
