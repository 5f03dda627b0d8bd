/*
 * Fills a table-style view with one inflated child per menu item, and binds each child to its item
 * through DetailAdapter. Subclasses change the look by returning a different item layout.
 */
package telecom.mdesk.iconmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.Collection;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.widget.SimpleTableView;

public class IconMenuViewPage extends SimpleTableView implements AnimRes {

	Collection<MenuItem> items;

	public IconMenuViewPage(Context context) {
		super(context);
	}
	
	public IconMenuViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IconMenuViewPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void setMenuItems(Collection<MenuItem> items) {
		this.items = items;
		// Old children are dropped first, so a repeated call replaces the page rather than
		// appending to it; a null collection leaves the page empty.
		removeAllViews();
		if (this.items != null) {
			for (MenuItem item : this.items) {
				inflate(getItemLayoutRes(), item);
			}
		}
		requestLayout();
	}

	private void inflate(int layout, MenuItem item) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflating against this parent without attaching gives the child this view's layout
		// params. The layout's root view must implement DetailAdapter, or the cast below throws.
		View view = inflater.inflate(layout, this, false);
		((DetailAdapter)view).bindMenuItem(item);
		addView(view);
	}
	
	protected int getItemLayoutRes() {
		return itemLayout;
	}

	private static final int itemLayout = LayoutResources.general_icon_menu_item;
}
