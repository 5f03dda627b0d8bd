/*
 * SQLite store for advert log rows, each holding an advert id, time, operation type and position
 * name, shared through one lazily created instance. insertLog appends a row and starts a
 * ReportUploadTask once stored clicks (type 2) or shows (type 1) reach the limits in prefs.
 * ReportUploadTask reads every row through queryLogs and, after a successful upload, deletes the
 * rows it sent with clearLogs.
 */
package telecom.mdesk.advert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.theme.models.AdvertLog;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.DbUtils;

public final class AdvertReportDatabase extends SQLiteOpenHelper{
	
	public static final String AdvertReportListTable = "advert_report_list";
	private Context context;
	
	private AdvertReportDatabase(Context context) {
		// The database file name comes from a string resource; the schema version is 1.
		super(context, context.getString(StringResourceIds.advertreportdatabase), null, 1);
		this.context = context;
	}

	static AdvertReportDatabase instance;
	public static AdvertReportDatabase getInstance(Context context) {
		if (instance == null ) {
			// The application context is used so the shared helper outlives any one activity.
			instance = new AdvertReportDatabase(context.getApplicationContext());
		}
		
		return instance;
	}
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		close();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + AdvertReportListTable + " ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id INTEGER, "
				+ "operateTime TEXT, "
				+ "operateType INTEGER, "
				+ "positionName TEXT"
				+ " )";
		db.execSQL(sql);
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade drops every table and recreates the log table, so unsent rows are lost.
		DbUtils.dropAllTables(db);
		onCreate(db);
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Returns every row, oldest first. The list is empty, never null, when the table is empty or no cursor comes
	 * back.
	 */
	public static ArrayList<AdvertLog> queryLogs(AdvertReportDatabase database) {
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = db.query(AdvertReportListTable, null, null, null, null, null, "_id");
		ArrayList<AdvertLog> advertLogs = new ArrayList<AdvertLog>();
		
		if (cursor != null) {try {
			// Column indexes are looked up once before the loop rather than per row.
			int idIndex = cursor.getColumnIndex("id");
			int operateTimeIndex = cursor.getColumnIndex("operateTime");
			int operateTypeIndex = cursor.getColumnIndex("operateType");
			int positionNameIndex = cursor.getColumnIndex("positionName");
			while(cursor.moveToNext()) {
				AdvertLog advertLog = new AdvertLog();
				advertLog.setId(cursor.getInt(idIndex));
				advertLog.setOperateTime(cursor.getString(operateTimeIndex));
				advertLog.setOperateType(cursor.getInt(operateTypeIndex));
				advertLog.setPositionName(cursor.getString(positionNameIndex));
				
				advertLogs.add(advertLog);
			}
		} finally {
			cursor.close();
		}}
		
		return advertLogs;
	}
	
	/**
	 * Deletes the first count rows, the ones an upload sent; rows logged since stay for the next
	 * upload. Called only after a successful upload has returned new configs.
	 */
	public static void clearLogs(Context context, int count){
		AdvertReportDatabase database = getInstance(context);
		// The subquery picks the count lowest _ids: with 8 rows and count 5, ids 1 to 5 go and
		// rows 6 to 8 stay; count 0 deletes nothing.
		database.getWritableDatabase().delete(AdvertReportListTable,
				"_id IN (SELECT _id FROM " + AdvertReportListTable + " ORDER BY _id LIMIT ?)", new String[]{String.valueOf(count)});
	}
	
	public final void insertLog(AdvertReportDatabase database, int id, int operateType, String positionName) {
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues contentValue = new ContentValues();
		
		contentValue.put("id", id);
		// Time is stored as local-time text to the second, formatted with the device's default
		// time zone.
		contentValue.put("operateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
		contentValue.put("operateType", operateType);
		contentValue.put("positionName", positionName);
		
		// The row is inserted before counting, so it counts toward the limit. Example: click limit
		// 10 with 9 clicks stored; this click makes 10 and starts an upload unless the flag is
		// set.
		db.insert(AdvertReportListTable, null, contentValue);
		
		// Counts cover every row not yet cleared, not just rows since the last check, so once a
		// limit is reached each further insert retries while no upload is marked running.
		if ((countClicks(database) >= AppPrefs2.getAdvertReportClickMax(context)
		  || countShows(database) >= AppPrefs2.getAdvertReportShowMax(context))
		  && !AppPrefs2.isAdvertReportThemestyleUploading(context)) {
			(new ReportUploadTask(context)).execute();
		}
	}
	
	private static int countClicks(AdvertReportDatabase database){
		SQLiteDatabase db = database.getReadableDatabase();
		String whereClauseString = "operateType = ?";
		// Only rows with operateType 2 are counted here.
		Cursor cursor = db.query(AdvertReportListTable, null, whereClauseString, new String[]{"2"}, null, null, null);
		int count = 0;
		
		if(cursor != null)try
		{
			// A failure while counting gives 0, which never triggers an upload on its own.
			count = cursor.getCount();
		}catch (Exception e) {
		}
		finally{cursor.close();}
		return count;
	}

	private static int countShows(AdvertReportDatabase database){
		SQLiteDatabase db = database.getReadableDatabase();
		String whereClauseString = "operateType = ?";
		// Only rows with operateType 1 are counted here.
		Cursor cursor = db.query(AdvertReportListTable, null, whereClauseString, new String[]{"1"}, null, null, null);
		int count = 0;
		
		if(cursor != null)try
		{
			count = cursor.getCount();
		}catch (Exception e) {
		}
		finally{cursor.close();}
		return count;
	}
}
