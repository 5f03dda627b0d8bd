/*
 * Manages one process-wide writable handle to the net-folder database, shared through static
 * fields by every CloudFileDatabase wrapper. obtain opens a wrapper and counts it; each close
 * decrements the count, and the helper and handle are released only when the last open wrapper
 * closes. The DAOs check isClosed and then use the static getDatabase handle, so they must be used
 * between obtain and close. Schema creation and upgrade SQL also live here and are called by
 * NetFolderDbHelper.
 */
package telecom.mdesk.netfolder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import telecom.mdesk.utils.Logger;

/**
 * 数据库操作维护类
 * 
 */
public final class CloudFileDatabase {

	Context context;
	/**
	 * Static and guarded by lock; it is null when no wrapper holds the database open.
	 */
	private static NetFolderDbHelper helper;
	private static SQLiteDatabase sqliteDatabase;

	private FileMapDao fileMapDao;
	private DownloadRecordDao downloadRecordDao;

	public static CloudFileDatabase obtain(Context context) {
		return new CloudFileDatabase(context).open();
	}

	/**
	 * Per-wrapper flag. It starts true and turns false only after a successful open, so after a
	 * failed open the DAOs throw DatabaseClosedException.
	 */
	private boolean closed = true;
	private static final Object lock = new Object();
	/**
	 * Counts the wrappers currently open. For example, two obtains followed by one close leave it
	 * at 1, and the connection stays alive.
	 */
	private static int openCount = 0;

	private CloudFileDatabase(Context context) {
		this.context = context;
	}

	static void createTables(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE netfoldermap ( id INTEGER PRIMARY KEY AUTOINCREMENT, user_id LONG NOT NULL, file_id LONG NOT NULL, file_size LONG, file_lm LONG, file_md5 TEXT, local_path TEXT)");
		database.execSQL("CREATE TABLE download_record ( id INTEGER PRIMARY KEY AUTOINCREMENT, entry TEXT NOT NULL, content_len LONG, progress_len LONG, isFinished INTEGER, download_path TEXT)");
	}

	/**
	 * Only the step from version 1 is handled: a version-1 database gets the download_record table
	 * added, and newer ones are left as they are.
	 */
	static void upgradeTables(SQLiteDatabase database, int oldVersion) {
		if (oldVersion < 2) // 数据库版本2添加了下载记录表
			database.execSQL("CREATE TABLE download_record ( id INTEGER PRIMARY KEY AUTOINCREMENT, entry TEXT NOT NULL, content_len LONG, progress_len LONG, isFinished INTEGER, download_path TEXT)");
	}

	public static SQLiteDatabase getDatabase() {
		return sqliteDatabase;
	}

	private CloudFileDatabase open() {
		synchronized (lock) {
			if (helper == null) {
				try {
					helper = new NetFolderDbHelper(context);
					sqliteDatabase = helper.getWritableDatabase();
				} catch (Exception e) {
					Logger.warn("CloudFileDao", e);
					if (helper != null) {
						helper.close();
					}
					helper = null;
					sqliteDatabase = null;
					closed = true;
					return this;
				}
			}
			closed = false;
			openCount++;
		}
		return this;
	}

	public final void close() {
		synchronized (lock) {
			// Returning early makes a second close on the same wrapper a no-op, so one wrapper
			// cannot decrement the shared count twice.
			if (closed) {
				return;
			}
			openCount--;
			if (openCount <= 0) {
				if (helper != null) {
					helper.close();
				}
				sqliteDatabase = null;
				helper = null;
			}
			closed = true;
		}
	}

	/**
	 * @return 数据库是否已关闭
	 */
	public final boolean isClosed() {
		return closed;
	}

	/**
	 * DAOs are created lazily and cached per wrapper; they check this wrapper's closed flag.
	 */
	public final FileMapDao getFileMapDao() {
		if (fileMapDao == null) {
			fileMapDao = new FileMapDao(this);
		}
		return fileMapDao;
	}

	public final DownloadRecordDao getDownloadRecordDao() {
		if (downloadRecordDao == null) {
			downloadRecordDao = new DownloadRecordDao(this);
		}
		return downloadRecordDao;
	}
}
