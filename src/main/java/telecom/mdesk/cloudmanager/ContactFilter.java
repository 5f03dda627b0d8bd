/*
 * Filters the contact picker's entries by a search string and ranks the matches. performFiltering
 * collects matching entries off the UI thread and sorts them, and publishResults swaps the result
 * into the adapter.
 */
package telecom.mdesk.cloudmanager;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;

final class ContactFilter extends Filter
{
	final ContactPickerAdapter adapter;
	MatchRankComparator comparator;
	
	ContactFilter(ContactPickerAdapter adapter) {
		this.adapter = adapter;
		comparator = new MatchRankComparator(this.adapter);
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		final ArrayList<SearchEntry> src = adapter.items;
		final ArrayList<SearchEntry> filtered = new ArrayList<SearchEntry>();
		// The loader and addContact add to items on the UI thread under the same lock.
		synchronized (src) {
			for(SearchEntry entry : src) {
				// A null constraint is passed to matches as null.
				if(entry.matches(constraint != null ? constraint.toString() : null)) {
					filtered.add(entry);
				}
			}
		}
		// Sorting by match rank is skipped for zero or one result.
		if(filtered.size() > 1) {
			Collections.sort(filtered, comparator);
		}
		final FilterResults result = new FilterResults();
		result.values = filtered;
		result.count = filtered.size();
		return result;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Replaces the adapter's shown list and redraws it.
		adapter.filteredItems = (ArrayList<SearchEntry>)results.values;
		if(adapter.filteredItems != null) {
			adapter.notifyDataSetInvalidated();
		}
	}
}
