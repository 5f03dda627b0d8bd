/*
 * A content provider over the downloads table that DownloadDbHelper keeps. It matches two URI
 * forms: the whole table as code 1, and a single row by id as code 2. For the single-row form,
 * delete, query and update reject any caller selection and use _id=? with the id from the URI.
 * Unmatched URIs return 0 or null without opening the database, and insert accepts only the table
 * form.
 */
package telecom.mdesk.utils.download;

import org.apache.commons.lang3.StringUtils;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;


import telecom.mdesk.utils.AppFlavor;

public class DownloadProvider extends ContentProvider {
    /**
     * The authority is the desktop flavor's package name plus .downloads, and both matcher paths
     * are registered under it.
     */
    public final static String AUTHORITY = AppFlavor.DesktopCapability.getPackageName() + ".downloads";

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private DownloadDbHelper dbHelper;
    
    static {
        URI_MATCHER.addURI(AUTHORITY, "downloads", 1);
        URI_MATCHER.addURI(AUTHORITY, "downloads/#", 2);
    }
    
    
    @Override
    public int delete(final Uri uri, String where, String[] whereArgs) {
        switch (URI_MATCHER.match(uri)) 
        {
        case 1:
            // On the table form the caller's selection is passed through unchanged, so a null
            // selection deletes every row.
            break;
            
        case 2:
            if (StringUtils.isNotBlank(where) || (whereArgs != null && whereArgs.length > 0)) {
                throw new IllegalArgumentException("目前不支持删除uri：" + uri + " 时使用查询条件");
            }
            where = "_id=?";
            // For example, deleting downloads/12 runs _id=? with the argument 12.
            whereArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
            break;

        default:
            return 0;
        }
        
        return dbHelper.getWritableDatabase().delete(DownloadDbHelper.Downloads.TABLE_NAME, where, whereArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri retVal = null;
        
        switch (URI_MATCHER.match(uri)) 
        {
        case 1: {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // file_name is the null-column hack, so an empty ContentValues still inserts a row
            // with file_name NULL. A failed insert returns -1 and the result stays null; row 5
            // gives CONTENT_URI with 5 appended.
            long rowId = db.insert(DownloadDbHelper.Downloads.TABLE_NAME, DownloadDbHelper.Downloads.COL_FILE_NAME, values);
            
            if (rowId >= 0) {
                retVal = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, rowId);
            }
        }
        break;
        default:
            break;
        }
        
        return retVal;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database is opened, and created if needed, on the first
        // getWritableDatabase call.
        dbHelper = new DownloadDbHelper(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String order) {
        Cursor c = null;
        switch (URI_MATCHER.match(uri)) 
        {
        case 1:
            break;
            
        case 2:
            if (StringUtils.isNotBlank(where) || (whereArgs != null && whereArgs.length > 0)) {
                throw new IllegalArgumentException("目前不支持查询uri：" + uri + " 时使用查询条件");
            }
            where = "_id=?";
            whereArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
            break;

        default:
            return c;
        }
        
        c = dbHelper.getWritableDatabase().query(DownloadDbHelper.Downloads.TABLE_NAME, 
                projection, where, whereArgs, null, null, order);
        
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        switch (URI_MATCHER.match(uri)) 
        {
        case 1:
            break;
            
        case 2:
            if (StringUtils.isNotBlank(where) || (whereArgs != null && whereArgs.length > 0)) {
                throw new IllegalArgumentException("目前不支持更新uri：" + uri + " 时使用查询条件");
            }
            where = "_id=?";
            whereArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
            break;
        default:
            return 0;
        }
        
        return dbHelper.getWritableDatabase().update(DownloadDbHelper.Downloads.TABLE_NAME, values, where, whereArgs);
    }

}
