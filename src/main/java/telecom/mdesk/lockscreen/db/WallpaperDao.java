/*
 * Reads every row of the lock-screen wallpaper table into a list of wallpaper info objects. The
 * DAO borrows the process-wide helper singleton, opens a readable database on each call, and
 * copies six text columns per row into a new info object in cursor order; it never writes.
 */
package telecom.mdesk.lockscreen.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.lockscreen.LockScreenWallpaperInfo;

/**
 * 锁屏数据访问类
 * 
 *
 */
public final class WallpaperDao {
	/**
	 * Every DAO instance shares this helper, because getInstance returns one helper per process.
	 */
	public WallpaperDatabaseHelper helper;

	public WallpaperDao(Context context) {
		this.helper = WallpaperDatabaseHelper.getInstance(context);
	}

	public final List<LockScreenWallpaperInfo> getAllWallpapers() {
		List<LockScreenWallpaperInfo> list = new ArrayList<LockScreenWallpaperInfo>();

		SQLiteDatabase database = helper.getReadableDatabase();

		// There is no selection or ordering, so rows come back in whatever order SQLite returns.
		// An empty table yields an empty list, never null.
		Cursor cursor = database.query("lockinfo", null, null, null, null, null,
				null);
		if (cursor != null) {
			// Column indexes are looked up once, before the loop, rather than for each row.
			int photo1 = cursor.getColumnIndex("photo1");
			int photo2 = cursor.getColumnIndex("photo2");
			int district = cursor.getColumnIndex("district");
			int link = cursor.getColumnIndex("link");
			int description = cursor.getColumnIndex("description");
			int title = cursor.getColumnIndex("title");
			while (cursor.moveToNext()) {
				String url1 = cursor.getString(photo1);
				String url2 = cursor.getString(photo2);
				String d = cursor.getString(district);
				String l = cursor.getString(link);
				String des = cursor.getString(description);
				String t = cursor.getString(title);
				LockScreenWallpaperInfo info = new LockScreenWallpaperInfo();
				info.setPhoto1(url1);
				info.setPhoto2(url2);
				info.setDistrict(d);
				info.setDescription(des);
				info.setLink(l);
				info.setTitle(t);
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}
}
