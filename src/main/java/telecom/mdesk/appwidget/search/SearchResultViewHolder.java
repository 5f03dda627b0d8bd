package telecom.mdesk.appwidget.search;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of SearchResultAdapter.
 */
final class SearchResultViewHolder {
	final SearchResultAdapter adapter;
	ImageView icon;
	TextView name;
	TextView install;

	SearchResultViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
