/*
 * Keeps a local SQLite record of ordered themes, one row per subscriber IMSI and theme id, and
 * answers whether a given pair has been ordered. isThemeOrdered lazily creates a single shared
 * helper on the application context. onCreate and onDowngrade build the same order_theme_list
 * table.
 */
package telecom.mdesk.theme;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.DbUtils;

public final class OrderThemeDatabase extends SQLiteOpenHelper {


	/**
	 * Creates a version 1 database whose file name comes from a string resource; only the static
	 * instance is built through this constructor.
	 */
	private OrderThemeDatabase(Context context) {
		super(
				context, 
				context.getString(StringResourceIds.order_theme_database), 
				null, 
				1);
	}
	
	
	static OrderThemeDatabase instance = null; 
	
	public static synchronized boolean isThemeOrdered(Context context, String imsi, Long themeId) {
	
		// Creation and query run under the class lock, so concurrent callers share one helper;
		// using the application context avoids holding on to an activity.
		if (instance == null) {
			instance = new OrderThemeDatabase(context.getApplicationContext());
		}
		SQLiteDatabase database = instance.getReadableDatabase();
		// themeId is bound as text by concatenation, so a null themeId becomes the string "null".
		Cursor cursor = database.query("order_theme_list", null, "imsi = ? and themeId = ?", new String [] {imsi, "" + themeId}, null, null, null);
		String id = null;
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					id = cursor.getString(cursor.getColumnIndex("_id"));
				}
			} finally {
				cursor.close();
			}
		}
		// Returns true when at least one matching row exists, since _id is an autoincrement
		// primary key and never null for a stored row.
		return id != null;
	}
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		this.close();
	}
	
	@Override
	public final void onCreate(SQLiteDatabase database) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append("order_theme_list");
		builder.append(" ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("imsi TEXT, ");
		builder.append("themeId LONG, ");
		builder.append("operateDate LONG");
		builder.append(" )");
		String str = builder.toString();
		database.execSQL(str);
	}
	
	@Override
	public final void onDowngrade(SQLiteDatabase database, int i1, int i2) {
		// A downgrade discards all tables and recreates an empty order_theme_list, losing any
		// recorded orders.
		DbUtils.dropAllTables(database);
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append("order_theme_list");
		builder.append(" ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("imsi TEXT, ");
		builder.append("themeId LONG, ");
		builder.append("operateDate LONG");
		builder.append(" )");
		String str = builder.toString();
		database.execSQL(str);
	}
	
	@Override
	public final void onOpen(SQLiteDatabase sqLiteDatabase) {
		super.onOpen(sqLiteDatabase);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase database, int i1, int i2) {
	}
}
