package telecom.mdesk.menu;

import android.view.MenuItem;

import com.android.internal.view.menu.MenuItemImpl;

/**
 * A menu item that can carry a "new" mark. invoke performs any item of an OptionsMenu as if it
 * had been tapped.
 */
public abstract class OptionsMenuItem implements MenuItem {
	public abstract boolean isNew();

	public static boolean invoke(MenuItem item) {
		if (item instanceof MenuItemImpl) {
			return ((MenuItemImpl) item).invoke();
		}
		return false;
	}
}
