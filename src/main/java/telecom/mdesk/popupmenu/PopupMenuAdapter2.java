package telecom.mdesk.popupmenu;

import android.app.Activity;
import android.view.Menu;
import android.view.Window;

/**
 * The activity's own options menu as a popup: refreshItems asks the activity to create and
 * prepare a fresh menu, and a picked item goes to the activity's onOptionsItemSelected.
 */
public class PopupMenuAdapter2 extends PopupMenuAdapter {
	final Activity activity;

	public PopupMenuAdapter2(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public final void setMenuWindow(final PopupMenuWindow window) {
		window.setItemListener(new PopupMenuItemListener() {
			@Override
			public void onItemSelected(int position) {
				window.dismiss();
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, getItem(position));
			}
		});
	}

	public final void refreshItems() {
		Menu fresh = newMenu();
		if (activity.onCreateOptionsMenu(fresh) && activity.onPrepareOptionsMenu(fresh)) {
			menu = fresh;
		} else {
			menu = null;
		}
		rebuild();
	}
}
