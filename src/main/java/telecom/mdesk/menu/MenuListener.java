package telecom.mdesk.menu;

import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Told what happens in an OptionsMenu: an item picked, a submenu opened, the menu closed.
 */
public interface MenuListener {
	public void onCloseMenu();

	public void onSubMenu(SubMenu subMenu);

	public boolean onMenuItemSelected(MenuItem item);
}
