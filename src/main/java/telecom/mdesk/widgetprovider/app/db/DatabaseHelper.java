/*
 * Provides one process-wide ORMLite helper for the db_boutique_app SQLite database at schema
 * version 4. It creates the five entity tables on first open. On an upgrade it drops and recreates
 * them all, so cached rows do not survive a version bump. Other classes get typed DAOs through
 * dao.
 */
package telecom.mdesk.widgetprovider.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.model.V2BannerSubject;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppFreeSub;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppInSub;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private final static String TAG = DatabaseHelper.class.getName();

	private static DatabaseHelper instance;
	/**
	 * Zero-length array used only as the monitor for getInstance.
	 */
	private static byte[] LOCK = new byte[0];


    private DatabaseHelper(Context context) {
        super(context, "db_boutique_app", null, 4);
    }

    /**
     * Builds the helper on the first call from the application context held by
     * BoutiqueApplication. The lock makes concurrent first calls share one instance.
     */
    public static DatabaseHelper getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DatabaseHelper(BoutiqueApplication.appContext);
            }
        }
        return instance;
    }

    /**
     * Thin wrapper over getDao that fixes Integer as the id type for every entity.
     */
    public final <T> Dao<T, Integer> dao(Class<T> c) throws SQLException {
        return getDao(c);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource cs) {
        Logger.debug(TAG, "DBHelper > onCreate ");
        // A failure on any table is logged and swallowed; tables after the failing one are not
        // created, and the open still continues.
        try {
            TableUtils.createTable(cs, V2BoutiqueApp.class);
            TableUtils.createTable(cs, UpdatableApp.class);
            TableUtils.createTable(cs, V2BannerSubject.class);
            TableUtils.createTable(cs, V2InstalledAppInSub.class);
            TableUtils.createTable(cs, V2InstalledAppFreeSub.class);

        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "Unable to create datbases", e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource cs, int oldVersion, int newVersion) {
        try {

            Logger.debug(TAG, "DBHelper > onUpgrade  , oldVer : " + oldVersion + " , newVer : " + newVersion);

            // drop all tables and recreate them
            TableUtils.dropTable(cs, V2BoutiqueApp.class, true);
            // The true flag ignores errors, so a table missing from the old schema does not stop
            // the other drops. Upgrading from 3 to 4, for example, empties all five tables before
            // they are rebuilt.
            TableUtils.dropTable(cs, UpdatableApp.class, true);
            TableUtils.dropTable(cs, V2BannerSubject.class, true);
            TableUtils.dropTable(cs, V2InstalledAppInSub.class, true);
            TableUtils.dropTable(cs, V2InstalledAppFreeSub.class, true);
            // Reusing onCreate gives an upgraded database the same tables as a fresh install.
            onCreate(database, cs);

        } catch (SQLException e) {
            Logger.debugWithThrowable(TAG, "Unable to upgrade database from version " + oldVersion + " to new " + newVersion, e);
        }
    }

}
