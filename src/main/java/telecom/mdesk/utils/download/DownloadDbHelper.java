/*
 * Creates and maintains the SQLite database download_provider, schema version 1, which holds a
 * single downloads table for DownloadProvider. onCreate creates the table. A downgrade drops every
 * table and creates it again, keeping no data, and an upgrade leaves the schema as it is.
 */
package telecom.mdesk.utils.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import telecom.mdesk.utils.DbUtils;

final class DownloadDbHelper extends SQLiteOpenHelper {
    final DownloadProvider provider;
    /**
     * These column names must match the literal names, such as _id, uri and hint, that the
     * provider and the loader use in their queries.
     */
    final static class Downloads {
        public static final String TABLE_NAME = "downloads";
        
        private static final String COL_ID = BaseColumns._ID;
        public static final String COL_URI = "uri";
        public static final String COL_LENGTH = "length";
        public static final String COL_ETAG = "etag";
        public static final String COL_TIME_ADDED = "time_added";
        public static final String COL_FILE_NAME = "file_name";
        public static final String COL_HINT = "hint";
        public static final String COL_OWNER = "owner";
        
        /**
         * LONG is not a SQLite type name; by SQLite's affinity rules it gives NUMERIC affinity,
         * which still stores whole numbers as integers.
         */
        public static final String DDL_TABLE = 
            "CREATE TABLE " + TABLE_NAME 
                + " (" + COL_ID + " INTEGER PRIMARY KEY,"
                + COL_URI + " TEXT,"
                
                + COL_LENGTH + " LONG,"
                + COL_ETAG + " TEXT,"
                + COL_TIME_ADDED + " LONG,"
                
                //local file name
                + COL_FILE_NAME + " TEXT,"
                + COL_HINT + " TEXT,"
                + COL_OWNER + " TEXT"
                            
            + ")";
    }
    
    public DownloadDbHelper(DownloadProvider provider) {
        super(provider.getContext(), "download_provider", null, 1);
        this.provider = provider;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(Downloads.DDL_TABLE);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        DbUtils.dropAllTables(db);
        db.execSQL(Downloads.DDL_TABLE);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
