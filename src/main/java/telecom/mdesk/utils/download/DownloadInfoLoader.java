/*
 * Turns rows of the downloads provider into DownloadInfo objects. load fetches one row by content
 * URI. obtain either returns the newest row that matches a request or inserts a new row and
 * returns it with its id. Both move their own cursor to the first row, call read to map it, and
 * close the cursor themselves.
 */
package telecom.mdesk.utils.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import telecom.mdesk.utils.Logger;

public final class DownloadInfoLoader {
    private Cursor cursor;
    
    private DownloadInfoLoader(Cursor c) {
        cursor = c;
    }
    
    /**
     * Empty strings come back as null, so an owner stored as the empty string by obtain is read
     * back as null. The column must be in the projection, or getColumnIndexOrThrow throws.
     */
    private String getString(String colName) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(colName));
        return TextUtils.isEmpty(value) ? null: value;
    }
    
    /**
     * 用ID加载下载信息。
     * @param context 上下文环境
     * @param uri 下载信息内容地址
     * @return 下载信息
     */
    public static DownloadInfo load(Context context, Uri uri) {
        // Returns null when the query yields no cursor or no rows; with several rows, only the
        // first is used.
        DownloadInfo info = null;
        Cursor cursor = context.getContentResolver().query(uri, 
                new String[] { "_id", "uri", "file_name" ,"etag", "length", "time_added", "hint", "owner" }, 
                null, null, null);
        
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    info = new DownloadInfoLoader(cursor).read(context, new SystemNetworkMonitor(context));
                } else {
                    Logger.info(DownloadInfo.class.getSimpleName(), "Found no DownloadInfo in uri: " + uri);
                }
            } finally {
                cursor.close();
            }
        }
        
        return info;
    }
    
    /**
     * 获取或创建一个下载信息
     * @param ctx 上下文环境
     * @param owner 该信息的所属者
     * @param uri 要下载的地址
     * @param localPath 下载保存地址
     * @return 下载信息
     */
    public static DownloadInfo obtain(Context ctx, String owner, String uri, String localPath) {
        final ContentResolver resolver = ctx.getContentResolver();
        Cursor cs;
        
        // A null owner is both matched and stored as the empty string.
        if (owner == null) {
            owner = "";
        }
        
        String selection;
        String[] args;
        // With a local path, only a row with the same owner, uri and hint is reused. Without one,
        // any row for the uri is reused, whatever its owner or hint. Rows are ordered by
        // time_added descending, so the newest match is the one returned.
        if (localPath != null) {
            selection = "owner=? AND uri=? AND hint=?";
            args = new String[] { owner, uri, localPath };
        }
        else {
            selection = "uri=?";
            args = new String[] { uri };
        }
        
        cs = resolver.query(DownloadContract.CONTENT_URI, 
                new String[] { "_id", "uri", "file_name" ,"etag", "length", "time_added", "hint", "owner" }, 
                selection, 
                args, 
                "time_added DESC");
        
        if (cs != null) {
            try {
                if (cs.getCount() > 0) {
                    Logger.info(DownloadInfo.class.getSimpleName(), "found exist download, uri:" + uri + ", \npath: " + localPath);
                    cs.moveToFirst();
                    // A reused row is returned as read, without touching any local file.
                    return new DownloadInfoLoader(cs).read(ctx, new SystemNetworkMonitor(ctx)) ;
                }
            }
            finally {
                cs.close() ;
            }
        }
        
        Logger.info(DownloadInfo.class.getSimpleName(), "create new download, uri:" + uri + ", \npath:" + localPath);
        DownloadInfo info = new DownloadInfo(ctx, new SystemNetworkMonitor(ctx)) ;
        info.uri = uri;
        info.allowedOverMobile = true;
        info.owner = owner;
        if (localPath != null) {
            info.hint = localPath;
            File file = new File(localPath) ;
            
            if (file.exists()) {
                // 如果本地文件已存在则删除文件
                Logger.verbose(DownloadInfo.class.getSimpleName(), "overite exist file: " + localPath);
                file.delete();
            }
            
            info.minFlag = 4;
        }
        
        ContentResolver cr = ctx.getContentResolver();
        Uri newUri = null;
        
        if (info.id > 0) {
            // 更新以前的下载信息
            Uri oldUri = ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.id);
            ContentValues values = new ContentValues();
            values.put("file_name", info.fileName);
            values.put("etag", info.etag);
            values.put("length", Long.valueOf(info.length));
            values.put("uri", info.uri);
            values.put("hint", info.hint);
            values.put("owner", info.owner);
            cr.update(oldUri, values, null, null);
        }
        else {
            // A new row gets time_added set to now. On success, the id is parsed from the returned
            // URI; if the insert returns null, the id stays 0 and getContentUri returns null.
            ContentValues values = new ContentValues();
            values.put("file_name", info.fileName);
            values.put("etag", info.etag);
            values.put("length", Long.valueOf(info.length));
            values.put("uri", info.uri);
            values.put("hint", info.hint);
            values.put("owner", info.owner);
            values.put("time_added", Long.valueOf(System.currentTimeMillis()));
            
            newUri = cr.insert(DownloadContract.CONTENT_URI, values);
            if (newUri != null) {
                info.id = ContentUris.parseId(newUri);
            }
        }
        
        return info;
    }
    
    /**
     * Maps the cursor's current row onto a fresh DownloadInfo; the caller positions and closes the
     * cursor. minFlag becomes 4 whenever the row has a hint.
     */
    private DownloadInfo read(Context context, NetworkMonitor networkMonitor) {
        DownloadInfo info = new DownloadInfo(context, networkMonitor);
        
        info.allowedOverMobile = true;
        info.id = getLong("_id");

        info.uri = getString("uri");
        info.fileName = getString("file_name");
        info.length = getLong("length");
        info.etag = getString("etag");
        info.hint = getString("hint");
        info.owner = getString("owner");
        
        if (info.hint != null) {
            info.minFlag = 4;
        }
        
        return info; 
    }
    
    
    
    /**
     * The Long is unboxed by callers into long fields.
     */
    private Long getLong(String colName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(colName));
    }
    
}
