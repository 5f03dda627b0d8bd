/*
 * Caches the title and URL text views of one HistoryAdapter row so they are looked up only once.
 */
package telecom.mdesk.appwidget.search;

import android.widget.TextView;

final class HistoryViewHolder {

    HistoryViewHolder(HistoryAdapter historyadapter) {
        this.adapter = historyadapter;
    }

    final HistoryAdapter adapter;
    TextView title;
    TextView url;
}
