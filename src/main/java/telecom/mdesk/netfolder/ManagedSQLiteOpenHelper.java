/*
 * Opens a SQLite database at a given file, or in memory when the file is null, and brings its
 * schema to version 2 the first time it is opened writable. getWritableDatabase reuses an open
 * writable handle. Otherwise it opens a new one and, inside one transaction, runs onCreate for
 * version 0 or onUpgrade for any other mismatch, then stamps the version. Both public methods are
 * synchronized on the helper, and the initializing flag rejects reentrant opens, and closes made
 * during setup.
 */
package telecom.mdesk.netfolder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 数据库操作维护帮助类
 * 
 */
public abstract class ManagedSQLiteOpenHelper {
	private static final String TAG = ManagedSQLiteOpenHelper.class.getSimpleName();

	private final Context context;

	private final File file;
	private final SQLiteDatabase.CursorFactory cursorFactory;

	private final int version;

	private SQLiteDatabase database = null;

	private boolean initializing = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            创建该数据库帮助类的应用程序上下文
	 * @param file
	 *            数据库文件句柄 传null为在内存中创建临时数据库
	 */
	public ManagedSQLiteOpenHelper(Context context, File file) {
		this.context = context;
		cursorFactory = null;
		// The target schema version is fixed here; subclasses cannot choose another.
		version = 2;
		this.file = file;
	}

	/**
	 * 当数据库第一次创建的时候调用，来进行默认表的创建。
	 * 
	 * @param db
	 *            要创建表的数据库
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * 当数据库需要升级的时候调用，来进行数据库的升级操作。
	 * 
	 * @param db
	 *            要升级的数据库
	 * @param oldVersion
	 *            当前的数据库版本号
	 * @param newVersion
	 *            升级之后的数据库版本号
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * 获取可写方式打开的数据库，可写打开时，初始化表结构（如果不存在则创建，如果版本不对则升级）
	 * 
	 * @return 可写方式打开的数据库
	 */
	public final synchronized SQLiteDatabase getWritableDatabase() {
		if (this.database != null && this.database.isOpen() && !this.database.isReadOnly()) {
			return this.database; // 如果存在数据库、数据库是打开的，并且打开方式不只读，则直接返回
		}

		// initializing is set while onCreate or onUpgrade runs; without this check, a subclass
		// calling back into this method would open a second handle.
		if (this.initializing) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}

		SQLiteDatabase db = null;
		boolean success = false;

		try {
			this.initializing = true;

			if (this.file == null) {
				db = SQLiteDatabase.create(null);
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(file, cursorFactory);
			}

			int version = db.getVersion();

			// A downgrade also goes to onUpgrade, with oldVersion above newVersion; for example, a
			// stored 3 gives onUpgrade(db, 3, 2).
			if (version != this.version) {
				db.beginTransaction();

				try {
					if (version == 0) {
						this.onCreate(db);
					} else {
						this.onUpgrade(db, version, this.version);
					}

					// The version is set inside the transaction, so a failing create or upgrade
					// rolls back both the schema change and the version stamp.
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}

			success = true;
			return db;
		} finally {
			this.initializing = false;

			// On success the previous handle, if any, is closed and replaced; on failure the new
			// handle is closed and the old one is kept.
			if (success) {
				if (this.database != null) {
					try {
						this.database.close();
					} catch (Exception e) {
					}
				}

				this.database = db;
			} else {
				if (db != null)
					db.close();
			}
		}
	}

	public final synchronized void close() {
		if (initializing) {
			throw new IllegalStateException("Closed during initialization");
		}

		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}
}
