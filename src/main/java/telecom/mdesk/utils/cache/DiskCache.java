package telecom.mdesk.utils.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files kept under parent/cacheDir, one per key, indexed in a table of db named after cacheDir
 * (key, file, time). The mapper turns a key into the name hashed for its file. get and put, and
 * getFile and write, are the same operations under the names the callers use.
 */
public class DiskCache<K> {
	private final File dir;
	private final SQLiteDatabase db;
	private final String table;
	private final ValueMapper<K> mapper;

	public DiskCache(File parent, SQLiteDatabase db, String cacheDir, ValueMapper<K> mapper) {
		this.dir = new File(parent, cacheDir);
		this.db = db;
		this.table = "cache_" + cacheDir.replaceAll("\\W", "_");
		this.mapper = mapper;
	}

	public void open() {
		dir.mkdirs();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (key TEXT PRIMARY KEY, file TEXT, time INTEGER)");
	}

	/** The cached file of key, or null when there is none. */
	public File get(K key) {
		String name = mapper.convert(key);
		Cursor c = db.query(table, new String[] { "file" }, "key=?", new String[] { name }, null, null, null);
		try {
			if (c.moveToFirst()) {
				File file = new File(dir, c.getString(0));
				if (file.exists()) {
					return file;
				}
			}
			return null;
		} finally {
			c.close();
		}
	}

	public File getFile(K key) {
		return get(key);
	}

	/** Opens the cached file of key; null when there is none. */
	public InputStream read(K key) throws CacheException {
		File file = get(key);
		try {
			return file != null ? new FileInputStream(file) : null;
		} catch (IOException e) {
			throw new CacheException("read " + key, e);
		}
	}

	/** Copies the stream into the file of key and records it; the stream is not closed. */
	public void put(K key, InputStream in) throws CacheException {
		String name = mapper.convert(key);
		String fileName = hash(name);
		dir.mkdirs();
		File tmp = new File(dir, fileName + ".tmp");
		try {
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			tmp.delete();
			throw new CacheException("write " + key, e);
		}
		File file = new File(dir, fileName);
		file.delete();
		if (!tmp.renameTo(file)) {
			throw new CacheException("rename " + tmp);
		}
		ContentValues values = new ContentValues();
		values.put("key", name);
		values.put("file", fileName);
		values.put("time", System.currentTimeMillis());
		db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void write(K key, InputStream in) throws CacheException {
		put(key, in);
	}

	private static String hash(String name) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			return String.valueOf(name.hashCode());
		}
	}
}
