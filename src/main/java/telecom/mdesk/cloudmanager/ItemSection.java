/*
 * Serves one section of the detail adapter from a backing list of items. Views and items are
 * returned by position straight from that list, and subclasses supply the title.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

abstract class ItemSection implements ItemSource {

	final CloudSearchDetailAdapter host;
	ArrayList<ListItem> items;

	ItemSection(CloudSearchDetailAdapter host, ArrayList<ListItem> items) {
		this.host = host;
		this.items = items;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// Unlike getItem and getCount, this does not check for a null list, so it relies on
		// callers passing only positions counted by getCount.
		return items.get(position).getView(convertView, parent);
	}

	@Override
	public final ListItem getItem(int position) {
		return (items != null) ? items.get(position) : null;
	}

	@Override
	public final int getCount() {
		return (items != null) ? items.size() : 0;
	}

}
