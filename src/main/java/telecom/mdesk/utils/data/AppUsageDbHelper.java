/*
 * Keeps a SQLite database with an app_use table of per-package usage and a launch_activities table
 * of per-activity clicks, and moves old usage data into the second table. The helper always opens
 * the file at framework version 1, so the real schema version lives in AppPrefs2 and the static
 * version field. onCreate marks a fresh database current, while onOpen runs onUpgrade inside a
 * transaction for an older one. If that upgrade throws, onOpen still marks the new version and
 * then drops and recreates every table, so a failed migration is not retried and the stored data
 * is lost.
 */
package telecom.mdesk.utils.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.Logger;

public final class AppUsageDbHelper extends SQLiteOpenHelper {
	/**
	 * Schema version that onCreate builds and onUpgrade migrates to; onOpen compares the stored
	 * version against it.
	 */
	private static final int CURRENT_VERSION = 2;
	private Context context;
	/**
	 * Stored schema version; static, so every instance shares it and each constructor overwrites
	 * it from AppPrefs2; onCreate and onOpen set it to CURRENT_VERSION.
	 */
	private static int version = 1;

	public static interface Columns {
		public static final String TABLE_NAME = "app_use";
		public static final String PACKAGE = "package";
		public static final String USE_COUNT = "use_count";
		public static final String LAST_USE = "last_use";
		public static final String CATEGORY = "category";
		public static final String MALWARE = "is_malware";
		public static final String LAST_VERCODE = "last_vercode";
		public static final String APK_URL = "apk_url";
		public static final String EXT_UPDATE_TIME_STAMP = "ext_update_time_stamp";
		public static final String CUSTOM_CAT = "custom_cat";
	}

	public static interface LaunchActivitiesColumn {
		public final static String TABLE_NAME = "launch_activities";
		public final static String ACTIVITY_PACKAGE = "activity_package";
		public final static String ACTIVITY_CLASS = "activity_class";
		public final static String CLICK_COUNT = "click_count";
		public final static String LAST_CLICK = "last_click";
		public final static String CUSTOM_CATEGORY = "custom_category";
		public final static String HIDDEN = "hidden";
		public final static String ACTIVITY_UPDATE_TIME_STAMP = "activity_update_time_stamp";
	}

	public AppUsageDbHelper(Context context) {
		// the helper stays at version 1; schema upgrades follow the stored version
		super(context, context.getString(StringResourceIds.database), null, 1);
		// Keeps the application context, which outlives the caller, for the PackageManager lookup
		// and AppPrefs2 calls made later during open.
		this.context = context.getApplicationContext();
		version = AppPrefs2.getAppExtDbVersion(context);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// app_use keeps one row per package, with package as the key; the trailing numbers give
		// each column's position.
		db
				.execSQL("CREATE TABLE " + Columns.TABLE_NAME + " ( " + Columns.PACKAGE
						+ " TEXT PRIMARY KEY NOT NULL UNIQUE, " + // 0
						Columns.USE_COUNT + " INTEGER, " + // 1
						Columns.LAST_USE + " LONG, " + // 2
						Columns.CATEGORY + " TEXT, " + // 3
						Columns.MALWARE + " INTEGER, " + // 4
						Columns.LAST_VERCODE + " INTEGER, " + // 5
						Columns.APK_URL + " TEXT, " + // 6
						Columns.EXT_UPDATE_TIME_STAMP + " LONG, " + // 7
						Columns.CUSTOM_CAT + " TEXT)");

		// Same statement as the version-2 step of onUpgrade, so fresh and migrated databases share
		// one launch_activities layout.
		db
				.execSQL("CREATE TABLE IF NOT EXISTS launch_activities (" + "_id INTEGER PRIMARY KEY,"
						+ LaunchActivitiesColumn.ACTIVITY_PACKAGE + " TEXT," 
						+ LaunchActivitiesColumn.ACTIVITY_CLASS + " TEXT, " 
						+ LaunchActivitiesColumn.CLICK_COUNT + " INTEGER, " 
						+ LaunchActivitiesColumn.LAST_CLICK + " LONG, " 
						+ LaunchActivitiesColumn.CUSTOM_CATEGORY + " TEXT,"
						+ LaunchActivitiesColumn.HIDDEN + " INTEGER," 
						+ LaunchActivitiesColumn.ACTIVITY_UPDATE_TIME_STAMP + " LONG)");
		
		// Marking the version current here lets onOpen, which the framework runs after onCreate,
		// skip the migration.
		version = CURRENT_VERSION;
		AppPrefs2.upgradeAppExtDb(context);
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reached when the file carries a framework version above 1, and from onOpen after a
		// failed upgrade; every table is dropped and rebuilt empty, so all data is lost.
		DbUtils.dropAllTables(db);
		onCreate(db);
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		// Current databases, including ones onCreate just built, need no work.
		if (version == CURRENT_VERSION) {
			return;
		}
		boolean normal = true;
		db.beginTransaction();
		try {
			onUpgrade(db, version, CURRENT_VERSION);
			db.setTransactionSuccessful();
		} catch (Throwable t) {
			normal = false;
		} finally {
			db.endTransaction();
			// The version is marked current even after a failure, because the failure path below
			// rebuilds the schema at the current version rather than retrying on a later open.
			version = CURRENT_VERSION;
			AppPrefs2.upgradeAppExtDb(context);
		}
		if (!normal) {
			db.beginTransaction();
			try {
				// Drop and recreate in a fresh transaction; onCreate sets the version again.
				onDowngrade(db, 0, 0);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.info("AppExt", "Upgrade database");
		// Version 1 databases lack launch_activities, so the table is added and then filled from
		// the app_use rows.
		if(oldVersion < 2) {
			Logger.info("AppExt", "Upgrade to version 2");
			db
			.execSQL("CREATE TABLE IF NOT EXISTS launch_activities (" + "_id INTEGER PRIMARY KEY,"
					+ LaunchActivitiesColumn.ACTIVITY_PACKAGE + " TEXT," 
					+ LaunchActivitiesColumn.ACTIVITY_CLASS + " TEXT, " 
					+ LaunchActivitiesColumn.CLICK_COUNT + " INTEGER, " 
					+ LaunchActivitiesColumn.LAST_CLICK + " LONG, " 
					+ LaunchActivitiesColumn.CUSTOM_CATEGORY + " TEXT,"
					+ LaunchActivitiesColumn.HIDDEN + " INTEGER," 
					+ LaunchActivitiesColumn.ACTIVITY_UPDATE_TIME_STAMP + " LONG)");
			
			String[] columns = new String[] {
					AppUsageDbHelper.Columns.PACKAGE,
					AppUsageDbHelper.Columns.CUSTOM_CAT,
					AppUsageDbHelper.Columns.LAST_USE,
					AppUsageDbHelper.Columns.USE_COUNT
			};
			// Reads every app_use row; nothing is filtered or ordered.
			Cursor cursor = db.query(AppUsageDbHelper.Columns.TABLE_NAME,
					columns, null, null, null, null, null);
			try {
				int nameIndex = cursor.getColumnIndexOrThrow(
						AppUsageDbHelper.Columns.PACKAGE);

				int customCategoryIndex = cursor.getColumnIndexOrThrow(
						AppUsageDbHelper.Columns.CUSTOM_CAT);
				int lastUseIndex = cursor.getColumnIndexOrThrow(AppUsageDbHelper.Columns.LAST_USE);
				int useCountIndex = cursor.getColumnIndexOrThrow(AppUsageDbHelper.Columns.USE_COUNT);
				
				PackageManager pm = this.context.getPackageManager();

				ContentValues activityValue = new ContentValues(5);
				
				// Nested inside the transaction onOpen opened, so the inserts are committed only
				// if the whole upgrade succeeds.
				db.beginTransaction();
		        while(cursor.moveToNext()) {
		        	//get the package name
		        	String packageName = cursor.getString(nameIndex);
		        	//get the app custom category
		        	String customCategory = cursor.getString(customCategoryIndex);
		        	
					// Null counters become 0, so the derived click columns are never null.
					long lastUse = cursor.isNull(lastUseIndex) ? 0
							: cursor.getLong(lastUseIndex);
			        	
					int useCount = cursor.isNull(useCountIndex) ? 0
							: cursor.getInt(useCountIndex);
					
		        	//query for the launcher activities in this package
		        	Intent intent = new Intent(Intent.ACTION_MAIN, null);
			        intent.addCategory(Intent.CATEGORY_LAUNCHER);
			        intent.setPackage(packageName);
			        
			        // Lists this package's launcher activities; a package that is not installed or
			        // has none yields an empty list and gets no rows, which also keeps count from
			        // being zero in the division below.
			        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			        int count = list.size();
			        for(ResolveInfo info:list) {
			        	String className = info.activityInfo.name;
			        	activityValue.clear();
			        	activityValue.put(LaunchActivitiesColumn.ACTIVITY_PACKAGE, packageName);
			        	activityValue.put(LaunchActivitiesColumn.ACTIVITY_CLASS, className);
			        	activityValue.put(LaunchActivitiesColumn.CUSTOM_CATEGORY, customCategory);
			        	activityValue.put(LaunchActivitiesColumn.LAST_CLICK, lastUse);
			        	// The package's use count is split evenly by integer division, e.g. 7 uses
			        	// over 2 launcher activities give each activity a count of 3.
			        	activityValue.put(LaunchActivitiesColumn.CLICK_COUNT, useCount/count);
			        	db.insert(LaunchActivitiesColumn.TABLE_NAME, LaunchActivitiesColumn.CUSTOM_CATEGORY, activityValue);
			        }
		        }
		        
		        db.setTransactionSuccessful();
			} finally {
				cursor.close();
				db.endTransaction();
			}
			
			oldVersion = 2;
			Logger.debug("AppExt", "update to version 2");
		}
		
		// Each step advances oldVersion; if it does not end at newVersion (say a caller passes a
		// target other than 2), the throw makes onOpen fall back to recreating the tables.
		if (oldVersion != newVersion) {
			throw new RuntimeException("Error in upgrade. Expected version is " + newVersion
					+ ", but final version is " + oldVersion);
		}
	}
}
