package telecom.mdesk.iconmenu;

import android.view.MenuItem;

import java.util.Collection;

/**
 * A page of MenuPager: a grid of so many columns and rows holding the given items.
 */
public interface AnimRes {
	public void setDimensions(int columns, int rows);

	public void setMenuItems(Collection<MenuItem> items);
}
