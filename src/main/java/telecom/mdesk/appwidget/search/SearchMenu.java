/*
 * Shows a search-engine picker as a drop-down grid popup and reports the tapped position to a
 * SearchMenuListener. One shared instance and one static item list serve every call. The static
 * block adds three logo entries, and each show call names them, adds or drops a local-search
 * entry, removes same-named entries, then builds the grid. The showing flag is kept in step by
 * show, dismiss and the popup's dismiss listener.
 */
package telecom.mdesk.appwidget.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ServerConfig;

/**
 * 搜索引擎选择菜单
 *
 */
@SuppressWarnings("deprecation")
public final class SearchMenu {
	private PopupWindow popupWindow;
	boolean showing;

	SearchMenuListener listener;

	private String[] map_keys = { "ico", "text" };
	private int[] map_ids = { ViewIds.menu_ico_imaview, ViewIds.menu_ico_text };
	private static SearchMenu searchMenu = new SearchMenu();
	/**
	 * Shared by all show calls and changed by them, so its size and order carry over from one call
	 * to the next.
	 */
	private static List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	static {
		Map<String, Object> item0 = new HashMap<String, Object>();
		item0.put("ico", DrawableRes.baidu_logo);
		items.add(item0);
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("ico", DrawableRes.easou_logo);
		items.add(item1);
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("ico", DrawableRes.google_logo);
		items.add(item2);
		Logger.info("searchActivity", "host = " + ServerConfig.getServerHost());
	}

	private SearchMenu() {
	}

	public static SearchMenu getInstance() {
		return searchMenu;
	}

	/**
	 * When at_first is true and the system reports a global search activity, a local-search entry
	 * is appended; otherwise a fourth entry left by an earlier call is removed.
	 */
	public void show(Context mContext, View anchorView, boolean at_first, final SearchMenuListener listener) {

		this.listener = listener;

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View menuView = inflater.inflate(LayoutResources.search_menu_ico, null);
		GridView gridview = (GridView) menuView.findViewById(ViewIds.search_menu_grid);

		popupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				showing = false;
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		menuView.setFocusableInTouchMode(true);
		menuView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean rtn = false;
				// Menu or Back on key-down closes an open menu and consumes the key; anything
				// else, including a cancelled press, is passed on.
				if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isCanceled()) {
					if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
						if (showing) {
							dismiss();
							rtn = true;
						}
					}
				}
				return rtn;
			}
		});

		menuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean rtn = false;
				if (showing) {
					dismiss();
					rtn = true;
				}
				return rtn;
			}
		});

		// 修改图标对应的引擎名字
		items.get(0).put("text", mContext.getResources().getString(StringResourceIds.baidu));
		items.get(1).put("text", mContext.getResources().getString(StringResourceIds.easou));
		items.get(2).put("text", mContext.getResources().getString(StringResourceIds.google));
		// 判断是否有系统的搜索应用程序，如果有则加入，否则不加入
		if (at_first) {
			SearchManager sManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
			ComponentName cName = sManager.getGlobalSearchActivity();
			if (cName != null) {
				Map<String, Object> item4 = new HashMap<String, Object>();
				item4.put("ico", DrawableRes.local_search_logo);
				item4.put("text", mContext.getResources().getString(StringResourceIds.local));
				items.add(item4);
			}
		} else {
			if (items.size() == 4) {
				items.remove(3);
			}
		}
		// Repeated at_first calls append another local entry each time; deduplicating by name
		// keeps the first one and drops the rest.
		removeDuplicates();

		SimpleAdapter adapter = new SimpleAdapter(mContext, items, LayoutResources.search_menu_grid_item,
				map_keys, map_ids);
		// Columns equal the item count capped at 4: three entries give three columns, and four
		// give four.
		gridview.setNumColumns(items.size() > 4 ? 4 : items.size());
		gridview.setAdapter(adapter);
		gridview.setPadding(10, 0, 10, 0);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The callback goes to the listener stored by the latest show call, not to the one
				// captured by this handler.
				SearchMenu.this.listener.onItemSelected(position);
				dismiss();
			}
		});

		popupWindow.showAsDropDown(anchorView);
		showing = true;
	}

	/**
	 * Requires an earlier show call, since popupWindow is created only there; showing is cleared
	 * first, so the dismiss listener finds it already false.
	 */
	public void dismiss() {
		showing = false;
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Rebuilds items in place, keeping the first entry for each text value in the original order;
	 * all entries with a null text count as one name.
	 */
	private static void removeDuplicates() {
		List<Map<String, Object>> tempItems = new ArrayList<Map<String, Object>>(items);
		List<String> nameList = new ArrayList<String>();
		items.clear();
		for (int i = 0; i < tempItems.size(); i++) {

			String name = (String) tempItems.get(i).get("text");
			if (!nameList.contains(name)) {
				nameList.add(name);
				items.add(tempItems.get(i));
			}
		}
	}
}
