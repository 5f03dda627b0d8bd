/*
 * Holds a table's name, creation SQL and columns, and creates the table only when sqlite_master
 * shows it is absent.
 */
package telecom.mdesk.utils.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class TableSchema {
	final String tableName;
	final String createSql;
	final String[] columns;

	public TableSchema(String tableName, String createSql, String[] columns) {
		// Only the table name is validated; createSql and columns may be null.
		if (tableName == null || "".equals(tableName)) {
			throw new IllegalArgumentException("tableName == " + tableName);
		}
		this.tableName = tableName;
		this.createSql = createSql;
		this.columns = columns;
	}

	public final boolean createIfMissing(SQLiteDatabase db) {
		// Returns true only when this call ran the create statement.
		if (!tableExists(db)) {
			db.execSQL(createSql);
			return true;
		}
		return false;
	}

	public final boolean tableExists(SQLiteDatabase db) {
		Cursor cursor = db
				.rawQuery(
						"SELECT COUNT(*) FROM sqlite_master WHERE type='table' "
								+ " AND name=?", new String[] { tableName });
		try {
			if (cursor.moveToFirst()) {
				// A COUNT query yields one row, so an empty cursor is treated as a broken
				// database.
				return cursor.getInt(0) != 0;
			} else {
				throw new IllegalStateException(
						"There must be something error with the database");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
