/*
 * Flattens sections supplied by subclasses into one adapter list: a header row for each section,
 * followed by that section's item rows. getCount builds the flat list of SectionItem rows whenever
 * it is marked invalid, and every other position lookup indexes that list. After a change,
 * getCount must therefore run before the other lookups. The notify methods mark the list invalid,
 * and subclasses supply counts and titles and render items through getItemView.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

public abstract class SectionGridAdapter extends BaseAdapter {
	public Context context;

	public LayoutInflater inflater;

	/**
	 * Flat rows in position order, built in getCount; headers holds just the header rows.
	 */
	ArrayList<SectionItem> items = new ArrayList<SectionItem>();

	boolean itemsValid = false;

	ArrayList<SectionItem> headers = new ArrayList<SectionItem>();

	public SectionGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public abstract int getSectionCount();

	public abstract int getItemCount(int section);

	public abstract CharSequence getSectionTitle(int section);

	public View getItemView(int section, int item, View convertView,
			ViewGroup parent) {
		return null;
	}

	public View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * The span plus 1 becomes the item's view type, which must stay below getViewTypeCount().
	 */
	public int getItemSpan(int section, int item) {
		return 0;
	}

	public boolean isItemSelectable(int section, int item) {
		return true;
	}

	public int getItemViewTypes() {
		return 1;
	}

	public final boolean isUserItem(int flatPosition) {
		return items.get(flatPosition).type == SectionType.USER;
	}

	/**
	 * Returns the flat position of section 2's header, or -1 when there are fewer than three
	 * sections. With item counts 2, 1 and 4, headers sit at 0, 3 and 5, so the result is 5.
	 */
	public final int findFirstEmptyPosition() {
		SectionItem si = null;
		for (SectionItem header : headers) {
			if (header.section == 2) {
				si = header;
				break;
			}
		}
		return si == null ? -1 : si.position;
	}

	/**
	 * For header rows the item part is -1, the SectionItem default.
	 */
	public final int[] getSectionAndItem(int position) {
		SectionItem item = items.get(position);
		return new int[] { item.section, item.item };
	}

	public final LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public final int getCount() {
		if (!itemsValid) {
			items.clear();
			headers.clear();

			int position = 0;
			int sCount = getSectionCount();
			for (int section = 0; section < sCount; section++) {
				// Runs once per section, so each section gets exactly one header, marked first in
				// its section.
				for (int header = 0; header <= 0; header++, position++) {
					SectionItem si = new SectionItem(this);
					si.type = SectionType.HEADER;
					si.section = section;
					si.position = position;
					si.firstInSection = header == 0;
					si.title = getSectionTitle(section);
					si.viewType = 0;
					si.selectable = false;

					items.add(si);
					headers.add(si);
				}

				// User rows get itemId 0, and the subclass sets their view type and selectable
				// flag.
				int count = getItemCount(section);
				for (int item = 0; item < count; item++, position++) {
					SectionItem si = new SectionItem(this);
					si.type = SectionType.USER;
					si.section = section;
					si.position = position;
					si.item = item;
					si.itemId = 0;
					si.viewType = getItemSpan(section, item) + 1;
					si.selectable = isItemSelectable(section, item);
					items.add(si);
				}

				// future item placeholders to fill up the current row
				int numEmptyItems = count % 1;
				if (numEmptyItems != 0) {
					numEmptyItems = 1 - numEmptyItems;
					for (int item = 0; item < numEmptyItems; item++, position++) {
						SectionItem si = new SectionItem(this);
						si.type = SectionType.EMPTY;
						si.section = section;
						si.position = position;
						si.viewType = 2;
						si.selectable = false;
						items.add(si);
					}
				}
			}
		}
		// For example, item counts 3 and 0 give header 0, items 1 to 3 and header 4, five rows in
		// all.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// 0 for user rows, -1 for header and placeholder rows.
		return items.get(position).itemId;
	}

	@Override
	public final int getItemViewType(int position) {
		return items.get(position).viewType;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SectionItem si = items.get(position);
		switch (si.type) {
		case HEADER:
			// Inflates only when nothing is recycled. A recycled view here is taken to be a header
			// layout, since headers alone use view type 0.
			if (convertView == null) {
				convertView = this.inflater.inflate(
						LayoutResources.section_grid_header, parent, false);
			}
			TextView title = (TextView) convertView
					.findViewById(ViewIds.title);
			// INVISIBLE hides the title but keeps the row's height.
			if (si.firstInSection) {
				title.setText(si.title);
				title.setVisibility(View.VISIBLE);
			} else {
				title.setText("");
				title.setVisibility(View.INVISIBLE);
			}
			break;
		case USER:
			convertView = getItemView(si.section, si.item, convertView, parent);
			break;
		case EMPTY:
			convertView = getEmptyView(convertView, parent);
			break;
		default:
			convertView = null;
			break;
		}
		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		// Header type 0 and placeholder type 2, plus the subclass's item types.
		return 2 + getItemViewTypes();
	}

	public final Context getContext() {
		return context;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Header and placeholder rows are never enabled; user rows follow isItemSelectable.
		return items.get(position).selectable;
	}

	@Override
	public void notifyDataSetChanged() {
		// Marks the flat list stale so the next getCount rebuilds it.
		itemsValid = false;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		itemsValid = false;
		super.notifyDataSetInvalidated();
	}

}
