/*
 * Holds one hot-word row's TextView so HotWordsAdapter can reuse recycled rows.
 */
package telecom.mdesk.appwidget.search;

import android.widget.TextView;

final class HotWordViewHolder {

	final HotWordsAdapter adapter;
	TextView textView;

	HotWordViewHolder(HotWordsAdapter adapter) {
		this.adapter = adapter;
	}
}
