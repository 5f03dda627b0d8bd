/*
 * Keeps the lock-screen wallpaper store in step in the background. doInBackground counts rows in
 * the lockinfo table and trims the table to 40 rows when a preference flag asks for it. It then
 * fetches a page of new entries from the server when computeDelay gives a positive value for that
 * count, and finally drops list entries whose local image path comes back empty. After trimming
 * and after inserting a fetched page, publishProgress hands the reloaded list to onProgressUpdate,
 * which swaps service.wallpaperInfos on the UI thread. onPostExecute schedules a retry on failure
 * and then calls onLoadFinished.
 */
package telecom.mdesk.lockscreen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.lockscreen.db.WallpaperDao;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.DataTypeChecker;
import telecom.mdesk.utils.http.data.ListParams;

final class WallpaperLoadTask extends AsyncTask {
	
	private int skip;
	final LockScreenService service;

	public WallpaperLoadTask(LockScreenService service, int skip) {
		this.service = service;
		this.skip = skip;
	}

	/**
	 * Collects the broken entries first and passes them to updateWallpaperList in one call, so the
	 * list being looped over is not changed during the loop. The result of that call becomes this
	 * method's result.
	 */
	private boolean removeBrokenWallpapers() {
		boolean success = true;
		// 更新list
		List<LockScreenWallpaperInfo> wallpaperInfos = service.wallpaperInfos;
		List<LockScreenWallpaperInfo> removeDatas = new ArrayList<LockScreenWallpaperInfo>();
		for (LockScreenWallpaperInfo info : wallpaperInfos) {
			if (info != null) {
				try {
					// Wide screens use photo1 and other screens use photo2. A null or empty local
					// path marks the entry for removal, while an entry whose lookup throws is
					// kept.
					String path = LockScreenService.getWallpaperPath(service, LockScreenService
							.isWideScreen(service) ? info.getPhoto1()
							: info.getPhoto2());
					if (path == null || "".equals(path)) {
						removeDatas.add(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		success = service.updateWallpaperList(removeDatas);
		return success;
	}

	/**
	 * Requests up to limit entries starting at the task's skip. A response whose data is not an
	 * Array, or any other thrown exception, returns false.
	 */
	private boolean fetchFromServer(int limit) {
		boolean success = false;
		int skip = this.skip;
		// 2.与后台交互获取壁纸地址
		final ServerClient client = ServiceLocator.resolve(ServerClient.class);
		String method = "get ctrip lock message";
		ListParams params = new ListParams();
		params.setLimit(limit);
		params.setSkip(skip);
		try {
			final Array data = DataTypeChecker.checkInstance(
					ServerRequests.post(client, method, params).getData(),
					Array.class);
			List<LockScreenWallpaperInfo> objList = data.getArray();
			if (objList != null && objList.size() > 0) {
				// 3.壁纸地址插入数据库
				SQLiteDatabase db = service.wallpaperStore.helper.getWritableDatabase();
				// All rows go in one transaction. If any insert throws, setTransactionSuccessful
				// is skipped and endTransaction rolls back the whole batch, yet the lock mode,
				// progress and downloads below still proceed and the method still returns true.
				db.beginTransaction();
				try {
					ContentValues values;
					for (LockScreenWallpaperInfo wallpaperInfo : objList) {
						values = new ContentValues();
						values.put("photo1", wallpaperInfo.getPhoto1());
						values.put("photo2", wallpaperInfo.getPhoto2());
						values.put("district", wallpaperInfo.getDistrict());
						values.put("link", wallpaperInfo.getLink());
						values.put("description", wallpaperInfo.getDescription());
						values.put("title", wallpaperInfo.getTitle());
						long id = db.insert("lockinfo", null, values);
						Log.i("LockScreen", "锁屏插入数据库:" + id);
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.e("LockScreen", "锁屏插入数据库出错：" + e);
				}
				db.endTransaction();
				// Lock mode is derived from the skip and the page size, then saved as the last
				// request index. The reloaded store list is wrapped in a one-element array so
				// onProgressUpdate receives it as values[0].
				service.lockMode = LockScreenService.computeLockMode(skip, objList.size());
				AppPrefs2.setPushLockLastRequestIndex(service, service.lockMode);
				// 在线程中操作ui
				publishProgress(new List[] { service.wallpaperStore.getAllWallpapers() });
				service.downloadWallpapers(objList);
			} else if (objList != null && objList.size() == 0) {
				// 后台到头了...重头获取...
				Logger.info("LockScreen", "后台到头了...重头获取...");
				// An empty page resets lock mode to 0 and saves it. A null list changes nothing
				// but still counts as success.
				service.lockMode = 0;
				AppPrefs2.setPushLockLastRequestIndex(service, service.lockMode);
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// 1.查询壁纸数据库
		final SQLiteDatabase readableDatabase = service.wallpaperStore.helper.getReadableDatabase();
		// Only the row count is needed here, and it decides both trimming and the fetch size.
		Cursor cursor = readableDatabase.query("lockinfo", null, null, null, null, null, null);
		int count = 0;
		if(cursor !=null){
		    count = cursor.getCount();
		    cursor.close();
		}
		if (AppPrefs2.isPushLockNeedDeleteEarly(service)) {
			// For example, 55 rows gives a deleteCount of 15. The first 15 rows the query yields
			// are read into info objects and passed to service.deleteWallpapers, then deleted by a
			// matching LIMIT subquery, leaving the count at 40.
			if (count > 40) {
				int deleteCount = count - 40;
				WallpaperDao dao = service.wallpaperStore;
				List<LockScreenWallpaperInfo> oldInfos = new ArrayList<LockScreenWallpaperInfo>();
				// 取出最早的几条记录
				Cursor oldCursor = dao.helper.getReadableDatabase().rawQuery(
						"SELECT * FROM lockinfo limit " + deleteCount, null);
				if (oldCursor != null) {
					int photo1Index = oldCursor.getColumnIndex("photo1");
					int photo2Index = oldCursor.getColumnIndex("photo2");
					int districtIndex = oldCursor.getColumnIndex("district");
					int linkIndex = oldCursor.getColumnIndex("link");
					int descriptionIndex = oldCursor.getColumnIndex("description");
					int titleIndex = oldCursor.getColumnIndex("title");
					while (oldCursor.moveToNext()) {
						String photo1 = oldCursor.getString(photo1Index);
						String photo2 = oldCursor.getString(photo2Index);
						String district = oldCursor.getString(districtIndex);
						String link = oldCursor.getString(linkIndex);
						String description = oldCursor.getString(descriptionIndex);
						String title = oldCursor.getString(titleIndex);
						LockScreenWallpaperInfo info = new LockScreenWallpaperInfo();
						info.setPhoto1(photo1);
						info.setPhoto2(photo2);
						info.setDistrict(district);
						info.setDescription(description);
						info.setLink(link);
						info.setTitle(title);
						oldInfos.add(info);
					}
					oldCursor.close();
				}
				service.deleteWallpapers(oldInfos);
				service.wallpaperStore.helper.getWritableDatabase().execSQL(
						"delete from lockinfo where _id in(SELECT _id FROM lockinfo limit "
								+ deleteCount + ")");
				count -= deleteCount;
				publishProgress(new List[] { service.wallpaperStore.getAllWallpapers() });
			}
			// The flag is cleared even when 40 or fewer rows meant nothing was deleted.
			AppPrefs2.setPushLockNeedDeleteEarly(service, false);
		}

		// computeDelay's result for the current row count is used as the fetch size. Zero or less
		// skips the server request and leaves success true.
		int limit = LockScreenService.computeDelay(count);
		boolean success = true;
		if (limit > 0) {
			success = fetchFromServer(limit);
		} 
		// This runs even after a failed fetch, and both results must be true for the task to
		// report success.
		boolean success2 = removeBrokenWallpapers();
		
		return success && success2;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Boolean success = (Boolean) result;
		// On failure, message 274 is sent to the service's handler after 180000 ms, which is three
		// minutes. onLoadFinished runs in either case.
		if (!success) {
			Logger.info("LockScreen", "失败重试");
			service.handler.sendEmptyMessageDelayed(274, 180000L);
		}
		LockScreenService.onLoadFinished(service);
		Logger.info("LockScreen", "请求结束");
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		super.onProgressUpdate(values);
		// Runs on the UI thread. values[0] is the list sent by publishProgress and replaces the
		// service's list reference, while null or empty input is ignored.
		List<LockScreenWallpaperInfo>[] lists = (List<LockScreenWallpaperInfo>[]) values;
		if (lists == null || lists.length == 0 || lists[0] == null) {
			return;
		}
		service.wallpaperInfos = lists[0];
		Logger.info("LockScreen", "更新壁纸集合：" + service.wallpaperInfos.size());
	}
	
	
}
