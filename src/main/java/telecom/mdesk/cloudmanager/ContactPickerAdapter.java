/*
 * List adapter for picking phone numbers from the device contacts. A CursorLoader reads name,
 * number and sort-key rows, and each new row becomes a SearchEntry stored in items and in
 * itemsById under the entry's index. filteredItems is the list that is shown: it is reset to all
 * items when rows arrive, replaced by ContactFilter results, and extended at the front by
 * addContact. Checked state is kept per entry index rather than per list position, so it survives
 * filtering.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

public final class ContactPickerAdapter extends BaseAdapter {
	/**
	 * Columns that deliverResult reads by position: name, number, sort key.
	 */
	static final String[] projection;
	static int sortMode = 0;
	static String sortKey;
	
	static {	
		// Below API level 8 the display name serves as both the sort order and the third column.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			sortKey = "display_name";
		} else {
			sortKey = "sort_key";
		}
		projection = new String[] { "display_name", "data1", sortKey };
	}
	
	/**
	 * Every entry that has been loaded or added.
	 */
	ArrayList<SearchEntry> items = new ArrayList<SearchEntry>();
	ArrayList<SearchEntry> filteredItems = new ArrayList<SearchEntry>();
	LayoutInflater inflater;
	MatchRankComparator comparator = new MatchRankComparator(this);
	/**
	 * Turns checked keys back into entries so their numbers can be returned.
	 */
	Map<Integer, SearchEntry> itemsById = new HashMap<Integer, SearchEntry>();
	ContactFilter filter;
	/**
	 * Keyed by SearchEntry index; stays null until the first check.
	 */
	SparseBooleanArray checkedPositions;
	CursorLoader loader;

	public ContactPickerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		loader = new CursorLoader(
			context, 
			ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			projection, 
			null, 
			null, 
			sortKey) {
				@Override
				public void deliverResult(Cursor data) {
					while (data.moveToNext()) {
						final String name = data.getString(0);
						final String phone= data.getString(1);
						final String sortString = data.getString(2);
						final SearchEntry item = new SearchEntry(ContactPickerAdapter.this, name, phone, sortString);

						// Rows equal to an item already held are skipped. The filter reads items
						// on its own thread under this lock.
						synchronized (items) {
							if (!items.contains(item)) {
								itemsById.put(item.index, item);
								items.add(item);
							}
						}
					}
					// After the rows are added, the shown list is reset to every item, which
					// replaces any filtered view.
					filteredItems = new ArrayList<SearchEntry>(items);
					notifyDataSetInvalidated();
					super.deliverResult(data);
				}
			};
	}
	
	public void startLoading() {
		loader.startLoading();
	}
	
	public void stopLoading() {
		loader.stopLoading();
	}
	
	public void toggleChecked(int position) {
		// The argument is an entry index. The first call only creates the array and checks that
		// index, and later calls flip the stored value.
		if(checkedPositions == null) {
			checkedPositions = new SparseBooleanArray();
			checkedPositions.put(position, true);
		} else {
			checkedPositions.put(position, !checkedPositions.get(position));
		}
	}
	
	public boolean isChecked(int position) {
		if(checkedPositions == null) {
			return false;
		}
		return checkedPositions.get(position);
	}
	
	public ArrayList<String> getCheckedNumbers() {
		final ArrayList<String> numbers = new ArrayList<String>();
		if(checkedPositions == null) {
			return numbers;
		}
		int size = checkedPositions.size();
		for(int i = 0; i < size; ++i) {
			int position = checkedPositions.keyAt(i);
			// Keys set back to false stay in the array, so only true values are collected; an
			// index with no entry yields null.
			if(checkedPositions.get(position)) {
				SearchEntry item = itemsById.get(position);
				numbers.add(item != null ? item.phonetic : null);
			}
		}
		return numbers;
	}
	
	// Drops a leading +86 and keeps only the digits.
	public static String normalizePhone(String phone) {
		// For example, "+86 138-0013" loses the +86 and then every non-digit, giving "1380013".
		// Four characters or fewer starting with +86 give an empty string, and a null phone throws
		// NullPointerException.
		if(phone.startsWith("+86")) {
			if(phone.length() > 4) {
				phone = phone.substring(3);
			} else {
				phone = "";
			}
		}
		List<Character> str = new ArrayList<Character>();
		for(char c : phone.toCharArray()) {
			if(c >= '0' && c <= '9') {
				str.add(c);
			}
		}
		StringBuilder sb = new StringBuilder();
		for(char c : str) {
			sb.append(c);
		}
		return sb.toString();
	}

	public void addContact(String phone) {
        // The number is used for all three entry texts. An equal entry already held is reused, so
        // the same contact is not inserted twice.
        SearchEntry entry = new SearchEntry(this, phone, phone, phone);
        int index = items.indexOf(entry);
        if(index < 0) {
            synchronized (items) {
                items.add(0, entry);
            }
            // New entries go to the front of both the full list and the shown list, so they appear
            // first even while a filter is applied.
            filteredItems.add(0, entry);
            itemsById.put(entry.index, entry);
        } else {
            entry = items.get(index);
        }
        int id = entry.index;
        if(checkedPositions == null) {
            checkedPositions = new SparseBooleanArray();
        }
        // Unlike toggleChecked, this always leaves the added or found contact checked.
        checkedPositions.put(id, true);
        notifyDataSetInvalidated();
	}
	
	public void filterContacts(String filterString) {
		if (filter == null) {
			filter = new ContactFilter(this);
		}
		filter.filter(filterString);
	}

	@Override
	public int getCount() {
		return filteredItems.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are entry indexes, the same keys used for checked state.
		return filteredItems == null ? 0 : filteredItems.get(position).index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(LayoutResources.phone_picker_item, parent, false);
		} else {
			view = convertView;
		}
		final TextView nameView = (TextView)view.findViewById(ViewIds.name);
		final TextView phoneView = (TextView)view.findViewById(ViewIds.phone);
		final SearchEntry item = filteredItems.get(position);
		// The checked state is shown only when the row layout is Checkable.
		if(view instanceof Checkable) {
			((Checkable)view).setChecked(isChecked(item.index));
		}
		nameView.setText(item.text);
		phoneView.setText(item.displayName);
		return view;
	}
}
