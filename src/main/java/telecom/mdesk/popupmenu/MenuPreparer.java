package telecom.mdesk.popupmenu;

import android.view.Menu;

/**
 * Shows, hides or retitles items each time the popup menu is refreshed.
 */
public interface MenuPreparer {
	public void onPrepareMenu(Menu menu);
}
