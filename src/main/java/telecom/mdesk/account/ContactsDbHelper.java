/*
 * Opens the local mycontacts.db SQLite database, which holds one table of contacts keyed by
 * number, each with a name and an integer upload state. getInstance shares a single helper built
 * from the application context, and resetUploadState uses that helper to set every row's upload
 * state to 0. At version 1 an upgrade changes nothing, while a downgrade drops all tables and
 * recreates the contacts table empty.
 */
package telecom.mdesk.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import telecom.mdesk.utils.DbUtils;

public final class ContactsDbHelper extends SQLiteOpenHelper {
  

    final static String TABLE_PERSONAL_CENTER_CONTACTS_LIST      = "personal_center_contacts_list";
    final static String COLUMN_CONTACT_NUMBER                    = "contact_number";
    final static String COLUMN_CONTACT_NAME                      = "contact_name";
    final static String COLUMN_UPLOAD_STATE                      = "upload_state";
    /**
     * contact_number is the primary key, so inserting a number already stored fails unless the
     * insert resolves the conflict.
     */
    private static String TABLE_PERSONAL_CENTER_CONTACTS_LIST_CREATE    = "CREATE TABLE "
                                                                                  + TABLE_PERSONAL_CENTER_CONTACTS_LIST
                                                                                  + " ( "
                                                                                  + COLUMN_CONTACT_NUMBER
                                                                                  + " TEXT PRIMARY KEY, "
                                                                                  + COLUMN_CONTACT_NAME
                                                                                  + " TEXT, "
                                                                                  + COLUMN_UPLOAD_STATE
                                                                                  + " INTEGER )";

    private ContactsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    static ContactsDbHelper instance;

    static final String DATABASE_NAME = "mycontacts.db";
    static final int DATABASE_VERSION = 1;

    /**
     * The application context is passed so the shared helper does not keep an Activity alive.
     */
    public static ContactsDbHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new ContactsDbHelper(ctx.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_PERSONAL_CENTER_CONTACTS_LIST_CREATE);
       
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // All tables go, then the contacts table is recreated empty, so a downgrade loses every
        // stored contact.
        DbUtils.dropAllTables(db);

        db.execSQL(TABLE_PERSONAL_CENTER_CONTACTS_LIST_CREATE);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);
       
    }

    public static void resetUploadState() {

        // Uses the static instance directly, so getInstance must have run first or this throws
        // NullPointerException.
        SQLiteDatabase db = instance.getWritableDatabase();
        String sql = "update " + TABLE_PERSONAL_CENTER_CONTACTS_LIST + 
                " set " + COLUMN_UPLOAD_STATE + " = 0;";
        db.execSQL(sql);
    }
}
