package telecom.mdesk.iconmenu;

import android.view.MenuItem;

/**
 * A view that shows one menu item.
 */
public interface DetailAdapter {
	public void bindMenuItem(MenuItem menuItem);
}
