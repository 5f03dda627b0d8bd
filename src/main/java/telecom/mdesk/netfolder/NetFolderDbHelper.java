/*
 * Binds the managed helper to netfolder.db in the app's database storage and delegates schema work
 * to CloudFileDatabase. If the stored version is newer than the helper's, all tables are dropped
 * and recreated. If it is older, the step-wise upgrade runs, falling back to drop-and-recreate if
 * it throws.
 */
package telecom.mdesk.netfolder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.LoadException;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.UtilityException;

/**
 * 网盘文件数据库帮助类
 * 
 */
public final class NetFolderDbHelper extends ManagedSQLiteOpenHelper {
	private Context context3;

	public NetFolderDbHelper(Context context) throws StorageException, UtilityException,
			LoadException {
		// Any exception from resolving the file escapes the constructor; CloudFileDatabase.open
		// catches it and leaves the wrapper closed.
		super(context, StorageUtils.getDbChildFile(context, "netfolder.db"));
		this.context3 = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase sqliteDatabase) {
		CloudFileDatabase.createTables(sqliteDatabase);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
		// For example, a stored 3 against the helper's 2 drops and rebuilds everything empty, so
		// existing records are lost.
		if (newVersion < oldVersion) {
			// 全删除重建
			DbUtils.dropAllTables(sqliteDatabase);
			CloudFileDatabase.createTables(sqliteDatabase);
		} else if (newVersion > oldVersion) {
			try {
				CloudFileDatabase.upgradeTables(sqliteDatabase, oldVersion);
			} catch (Throwable e) {
				// 升级出错重建数据库
				DbUtils.dropAllTables(sqliteDatabase);
				CloudFileDatabase.createTables(sqliteDatabase);
			}
		}
	}

}
