package telecom.mdesk.appwidget.search;

import android.database.Cursor;
import android.net.Uri;

/**
 * Reads browser bookmarks whose title starts with the keyword, off the UI thread. It appends to
 * the activity's lists and never clears them.
 */
final class BookmarkLoader extends Thread {
	/** 该类所依附的activity */
	final AppSearchActivity activity;
	/** 关键字 */
	final String keyword;

	BookmarkLoader(AppSearchActivity activity, String keyword) {
		super();
		this.activity = activity;
		this.keyword = keyword;
	}

	/**
	 * 浏览器书签的获取
	 */
	@Override
	public final void run() {
		Cursor cursor = null;
		// The trailing % makes LIKE a prefix match; % or _ in the keyword act as wildcards.
		String where = keyword + "%"; // 左匹配
		try {
			// 查询默认浏览器书签
			cursor = activity.getContentResolver().query(Uri.parse("content://browser/bookmarks"),
					new String[]{"title", "url"},
					"title like ?", new String[]{where}, "visits desc");
		    
			// A null cursor still marks loading as done, without refreshing the list.
			if (cursor == null) {
				activity.bookmarksLoaded = true;
				return;
			}

			// 取出符合条件的查询结果（限制4条记录）
			int i = 0;
			while (cursor.moveToNext()) {
				i++;
				// Keeps rows 1–4 in visit order and stops at the fifth.
				if (i < 5) {
					SearchItem bookmark = new SearchItem();
					bookmark.url = cursor.getString(cursor.getColumnIndex("url"));
					bookmark.title = cursor.getString(cursor.getColumnIndex("title"));
					// SearchItem equality reads word and uri: without them every bookmark is equal.
					bookmark.word = bookmark.title;
					bookmark.uri = bookmark.url;
					if (!activity.bookmarks.contains(bookmark))
						activity.bookmarks.add(bookmark);
				}else{
					break;
				}
			}
			
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
			
			// Posted through the handler so the shown list changes and the adapter is notified on
			// the UI thread.
			activity.handler.post(new Runnable() {

				public final void run() {
					// 书签添加至搜索结果
					activity.bookmarkResults.addAll(activity.bookmarks);
					activity.bookmarksLoaded = true;
					activity.promptAdapter.notifyDataSetChanged();
				}
			});
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}
}
