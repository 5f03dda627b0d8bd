/*
 * Owns the single "lockscreen" SQLite database at schema version 1 and creates its lockinfo table
 * on first open. Callers reach it only through the synchronized getInstance, so every caller
 * shares one helper and its connection.
 */
package telecom.mdesk.lockscreen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 锁屏 数据库管理
 *
 */
public final class WallpaperDatabaseHelper extends SQLiteOpenHelper {

	private static WallpaperDatabaseHelper instance;

	/**
	 * 获取DatabaseHelper单例的工厂方法
	 * 
	 * @param context
	 *            Context对象，用于获得数据库目录
	 * @return 数据库帮助类
	 */
	public static synchronized WallpaperDatabaseHelper getInstance(Context context) {
		// The first caller's Context is kept; Contexts passed on later calls are ignored.
		if (instance == null)
			instance = new WallpaperDatabaseHelper(context);
		return instance;
	}

	/**
	 * 构造函数，私有的，要创建DatabaseHelper对象必须通过工厂方法
	 * 
	 * @param context
	 *            Context对象，用于获得数据库目录
	 */
	private WallpaperDatabaseHelper(Context context) {
		super(context, "lockscreen", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Both photo columns are UNIQUE, so inserting a row that repeats either URL fails under
		// SQLite's default conflict handling.
		db.execSQL("CREATE  TABLE lockinfo (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , photo1 VARCHAR UNIQUE, photo2 VARCHAR UNIQUE, district VARCHAR, link VARCHAR, description VARCHAR, title VARCHAR)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
