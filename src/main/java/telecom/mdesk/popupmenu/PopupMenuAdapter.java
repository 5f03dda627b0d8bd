package telecom.mdesk.popupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the visible items of a menu resource for a PopupMenuWindow. The preparer, when set, runs
 * before the list is rebuilt, so it can hide items or change titles.
 */
public class PopupMenuAdapter extends BaseAdapter {
	protected final Context context;
	protected Menu menu;
	protected final ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	MenuPreparer preparer;
	int menuRes;

	public PopupMenuAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A fresh, empty menu that a MenuInflater or an activity can fill.
	 */
	protected final Menu newMenu() {
		return new PopupMenu(context, new View(context)).getMenu();
	}

	public final void loadMenu(int menuRes) {
		loadMenu(menuRes, null);
	}

	public final void loadMenu(int menuRes, MenuPreparer preparer) {
		this.menuRes = menuRes;
		if (preparer != null) {
			this.preparer = preparer;
		}
		menu = newMenu();
		new MenuInflater(context).inflate(menuRes, menu);
		rebuild();
	}

	public final void setPreparer(MenuPreparer preparer) {
		this.preparer = preparer;
	}

	public final Menu getMenu() {
		return menu;
	}

	protected void rebuild() {
		items.clear();
		if (menu == null) {
			return;
		}
		if (preparer != null) {
			preparer.onPrepareMenu(menu);
		}
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible()) {
				items.add(item);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		rebuild();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		rebuild();
		super.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getItemId();
	}

	@Override
	public boolean isEnabled(int position) {
		return items.get(position).isEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		view.setText(items.get(position).getTitle());
		return view;
	}
}
