/*
 * Feeds a list view from the activity's historyWords list, one row per entry showing its word;
 * each row is inflated once and then recycled through the HotWordViewHolder stored in its tag.
 */
package telecom.mdesk.appwidget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class HotWordsAdapter extends BaseAdapter {
	
	final SearchActivity activity;
	
	HotWordsAdapter(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.historyWords.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.historyWords.get(position).getWord();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// one in its tag, so it goes straight to the lookup below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.getApplicationContext())
					.inflate(LayoutResources.search_list_item, null);

			HotWordViewHolder holder = new HotWordViewHolder(this);
			holder.textView = (TextView) convertView.findViewById(ViewIds.search_history_text);
			convertView.setTag(holder);
		}

		HotWordViewHolder holder = (HotWordViewHolder) convertView.getTag();
		holder.textView.setText(activity.historyWords.get(position).getWord());
		
		return convertView;
	}
}
