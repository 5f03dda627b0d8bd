/*
 * Serves name–value preference rows from a SQLite database, with a static in-process cache of
 * query results keyed by the first selection argument. Each write goes to the table named by the
 * URI, notifies observers unless the URI says otherwise, and invalidates the affected key while
 * bumping a generation counter. On a cache miss a query reads the database and stores the result
 * only if no invalidation ran during the read, so an old value cannot overwrite a newer write.
 * Sentinel objects separate "no row" from "row whose value is null".
 */
package telecom.mdesk.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class PreferenceProvider extends ContentProvider {
	static final String AUTHORITY = AppFlavor.DesktopCapability.getPackageName() + ".preference";
	static final String[] PROJECTION = new String[]{"value"};
	public static final Uri NOTIFY_URI = Uri.parse("content://" + AUTHORITY + "/preference?notify=true");
	//更新时候不发通知
	static final Uri NO_NOTIFY_URI = Uri.parse("content://" + AUTHORITY + "/preference?notify=false");
	private static final CacheStore cache = new CacheStore();
	private static final Object cacheLock = new Object();
	// Bumped on every invalidation, guarded by cacheLock.
	private static long cacheGeneration;
	
    private PreferenceDbHelper db;

    @Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
    	PreferenceUriParts parts = new PreferenceUriParts(uri);
        SQLiteDatabase database = db.getWritableDatabase();
        database.beginTransaction();
        try {
            for (ContentValues cv : values) {
                long rowID = database.insert(parts.table, null, cv);
                if (rowID < 0) {
					return 0;
				}
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Notification and cache invalidation happen only after commit, once per inserted "name".
        notifyChange2(uri);
       
        for(ContentValues cv : values){
        	String key = cv.getAsString("name");
        	invalidateCache(key);
        }
        
        return values.length;
	}
    
    private static void invalidateCache(String key) {
    	synchronized (cacheLock) {
    		// Bumping the generation tells any query that sampled the old value not to cache what
    		// it read.
    		cacheGeneration++;
    		cache.invalidate(key);
    	}
    }

    /**
     * 通知观察者，除非 uri 的 notify 参数存在且不为 "true"。
     */
    private void notifyChange2(Uri uri) {
    	String notify = uri.getQueryParameter("notify");
    	if(notify == null || "true".equals(notify)){
    		getContext().getContentResolver().notifyChange(uri, null);
    	}
    }

	@Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
		PreferenceUriParts parts = new PreferenceUriParts(uri, selection, selectionArgs);
        SQLiteDatabase database = db.getWritableDatabase();
        int count = database.delete(parts.table, parts.selection, parts.selectionArgs);
        if(count > 0) {
        	notifyChange2(uri);
        	
        	// Without selection arguments the deleted key is unknown, so null is passed to the
        	// cache.
        	if(selectionArgs == null || selectionArgs.length == 0){
        		invalidateCache(null);
        	} else {
        		// The first selection argument is taken to be the preference name.
        		String key = selectionArgs[0];
        		invalidateCache(key);
        	}
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
    	PreferenceUriParts parts = new PreferenceUriParts(uri, null, null);
        // If the selection is empty, return the DIR mime type, otherwise,
        // return the ITEM mime type
        return TextUtils.isEmpty(parts.selection) ?
                "vnd.android.cursor.dir/" + parts.table :
                "vnd.android.cursor.item/" + parts.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	PreferenceUriParts parts = new PreferenceUriParts(uri);
        SQLiteDatabase database = db.getWritableDatabase();
        long rowID = database.insert(parts.table, null, values);
        // A failed insert returns null with no notification or invalidation.
        if (rowID > 0) {
            Uri newUri = ContentUris.withAppendedId(uri, rowID);
            notifyChange2(newUri);
            
            String key = values.getAsString("name");
            invalidateCache(key);
            
            return newUri;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        db = new PreferenceDbHelper(getContext(), "preference.db");
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	
    	// Queries need at least one selection argument, whose first element is the cache key; a
    	// cache hit ignores projection and sortOrder.
    	String key = selectionArgs[0];
    	Object cached = cache.get(key); 
    	MatrixCursor cursor = new MatrixCursor(PROJECTION);
    	if(cached != null){
    		addCursorRow(cached, cursor);
    	} else {
    		// Stays nullSentinel when the database has no matching row, so "missing" is cached as
    		// well.
    		cached = CacheStore.nullSentinel;
    		long generation;
    		synchronized (cacheLock) {
    			// The generation is sampled before reading the database so concurrent writes can
    			// be detected afterwards.
    			generation = cacheGeneration;
    		}
    		
    		PreferenceUriParts parts = new PreferenceUriParts(uri, selection, selectionArgs);
            
            SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
            sqb.setTables(parts.table);
            Cursor realCursor = sqb.query(db.getWritableDatabase(), projection, parts.selection,
                    parts.selectionArgs, null, null, sortOrder);
            if(realCursor != null) {
                try {
                    if(realCursor.moveToNext()){
                    	// Only the first column of the first row is used.
                    	cached = realCursor.getString(0);
                     //对空值数据的特殊处理
                    	if(cached == null) {
                    		cached = CacheStore.absentSentinel;
                    	}
                    }
                } finally {
                    realCursor.close();
                }
            }
            synchronized (cacheLock) {
            	// Example: the query samples generation 5, an update bumps it to 6 during the
            	// read, so the possibly stale value is returned but not cached and the next query
            	// reads again.
            	if (generation == cacheGeneration) {
            		cache.put(key, cached);
            	}
            }
            addCursorRow(cached, cursor);
    	}
    	return cursor;
    }
    
    /**
     * absentSentinel yields one row holding null, nullSentinel yields an empty cursor, and any
     * other value yields one row with that value.
     */
    private static void addCursorRow(Object value, MatrixCursor cursor) {
		if(value == CacheStore.absentSentinel){
			cursor.addRow(new Object[]{null});
		} else if(value != CacheStore.nullSentinel){
			cursor.addRow(new Object[]{value});
		}
	}
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	PreferenceUriParts parts = new PreferenceUriParts(uri, selection, selectionArgs);

        SQLiteDatabase database = db.getWritableDatabase();
        int count = database.update(parts.table, values, parts.selection, parts.selectionArgs);
        if(count > 0) {
        	notifyChange2(uri);
        	
        	// Like delete, this takes the first selection argument as the key and needs one
        	// whenever a row changes.
        	String key = selectionArgs[0];
    		invalidateCache(key);
        }
        return count;
    }
}
