package telecom.mdesk.menu;

import android.app.Activity;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import java.util.ArrayList;

/**
 * The options menu an activity fills for the icon menu popup. A picked item goes to the listener,
 * which then closes the menu; an item with a submenu hands the submenu over instead.
 */
public class OptionsMenu extends MenuBuilder {
	MenuListener listener;

	public OptionsMenu(Activity activity) {
		super(activity);
	}

	public final void setListener(final MenuListener listener) {
		this.listener = listener;
		setCallback(new MenuBuilder.Callback() {
			@Override
			public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
				if (item.hasSubMenu()) {
					listener.onSubMenu(item.getSubMenu());
					return true;
				}
				boolean handled = listener.onMenuItemSelected(item);
				listener.onCloseMenu();
				return handled;
			}

			@Override
			public void onMenuModeChange(MenuBuilder menu) {
			}
		});
	}

	/**
	 * The visible items, in menu order.
	 */
	public final ArrayList<MenuItem> getItems() {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		for (MenuItemImpl item : getVisibleItems()) {
			items.add(item);
		}
		return items;
	}
}
