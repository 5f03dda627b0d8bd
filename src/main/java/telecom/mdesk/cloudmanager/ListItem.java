/*
 * One row of the detail list: it builds or refills its view, and reacts to taps through onClick2
 * and to long presses.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;

interface ListItem {
	View getView(View convertView, ViewGroup parent);

	/**
	 * Whether this item is selectable.
	 */
	boolean isSelectable();

	boolean onLongClick();

	void onClick2();
}
