/*
 * Forwards OptionsMenu events to its MenuPopupHelper: closing dismisses the popup, a submenu is
 * stored on the helper, and a selected item goes to the helper's activity through
 * onOptionsItemSelected.
 */
package telecom.mdesk.iconmenu;

import android.view.MenuItem;
import android.view.SubMenu;

import telecom.mdesk.menu.MenuListener;

final class MenuCallback implements MenuListener {
	
	final MenuPopupHelper owner;
	
	MenuCallback(MenuPopupHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onCloseMenu() {
		owner.dismiss();
	}
	
	@Override
	public final void onSubMenu(SubMenu subMenu) {
		owner.subMenu = subMenu;
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		return owner.activity.onOptionsItemSelected(item);
	}

}
