/*
 * Opens a version-1 SQLite database, named by the caller, that holds one preference table of
 * name/value text rows with an integer row id. onUpgrade changes nothing. A downgrade drops every
 * table through DbUtils and recreates the preference table, so stored values are lost.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PreferenceDbHelper extends SQLiteOpenHelper {

	public PreferenceDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE preference (_id INTEGER PRIMARY KEY,name TEXT NOT NULL,value TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DbUtils.dropAllTables(db);
		onCreate(db);
	}

}
