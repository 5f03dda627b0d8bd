/*
 * Creates and upgrades the SQLite database for hot-word search, which holds three tables: hot
 * words, search history words and search detail entries. SQLiteOpenHelper calls onCreate when the
 * database has no version yet, and onUpgrade when the stored version is below DB_VERSION. Both
 * paths end up running the three CREATE TABLE statements built in the constructor. An upgrade from
 * any version under 4 goes through recreateDatabase, which also clears the search activity's
 * preferences.
 */
package telecom.mdesk.appwidget.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import telecom.mdesk.utils.DbUtils;
import telecom.mdesk.utils.Logger;

/**
 * 热词数据库建表升级 注意：升级时删除所有表并重建，原有数据会丢失
 */
final class HotwordsDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. onUpgrade only
     * rebuilds when the old version is below 4, so with the current check a move from 4 to 5 would
     * not rebuild anything.
     */
    public static final int DB_VERSION = 4;
    public static final String DB_NAME = "hotwordsdb";

    final SearchDatabase searchDatabase;
    final String hotwordsTableSql;
    final String historyTableSql;
    final String detailTableSql;
    private boolean initialized;
    private boolean upgrading;
    private boolean dirty;
    Context context;

    public HotwordsDbHelper(SearchDatabase searchDatabase, Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.searchDatabase = searchDatabase;
        hotwordsTableSql = "CREATE TABLE hotwords (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE " +
                ", worduri VARCHAR default null " +
                ", weight INTEGER default 0 " +
                ", word VARCHAR NOT NULL)";

        historyTableSql = "CREATE TABLE historywords (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE " +
                ", word VARCHAR NOT NULL " +
                ", worduri VARCHAR default null " +
                ", weight INTEGER default 0 " +
                ", wordorder INTEGER NOT NULL)";

        detailTableSql = "CREATE TABLE searchdetaildata (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE " +
                ", worduri VARCHAR default null " +
                ", iconurl VARCHAR default null " +
                ", key VARCHAR NOT null " +
                ", description VARCHAR default null " +
                ", wordorder INTEGER NOT NULL " +
                ", word VARCHAR default NULL)";

        this.initialized = false;
        this.upgrading = false;
        this.dirty = false;
        this.context = context;
    }

    /**
     * Tables are dropped before onCreate so that its CREATE statements run against an empty
     * schema. The preferences are cleared only after the new tables exist.
     */
    private void recreateDatabase(SQLiteDatabase database) {
        DbUtils.dropAllTables(database);
        onCreate(database);
        AppSearchActivity.clearPreferences(this.context);
    }

    /**
     * Each CREATE runs in its own try block, so a statement that fails (for example on a table
     * that already exists) is skipped silently. The remaining tables are still created.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL(this.hotwordsTableSql);
        } catch(Exception e) {
        }

        try {
            database.execSQL(this.historyTableSql);
        } catch(Exception e) {
        }

        try {
            database.execSQL(this.detailTableSql);
        } catch(Exception e) {
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Every old version below 4 is rebuilt from scratch, and no rows carry over. If the first
        // rebuild throws, the error is logged and the rebuild is tried once more. An exception
        // from that second attempt leaves onUpgrade to the caller.
        if(oldVersion < 4) {
            try {
                this.recreateDatabase(database);
            }
            catch(Exception e) {
                Logger.warn(SearchDatabase.TAG, "upgrade failed", e);
                this.recreateDatabase(database);
            }
        }
    }
}
