/*
 * Lists activity.bookmarkResults as rows of title and URL, casting each element to SearchItem.
 * Count and items are read from the activity field on every call, so when SearchInputListener
 * replaces that list the adapter sees the new one on its next refresh.
 */
package telecom.mdesk.appwidget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class HistoryAdapter extends BaseAdapter {

    HistoryAdapter(AppSearchActivity appSearchActivity) {
        this.activity = appSearchActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.bookmarkResults.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.bookmarkResults.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and holder setup happen only once per view; recycled rows reuse the tagged
        // holder, and both texts are overwritten on every bind so no stale text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    LayoutResources.search_history_item, null);
            HistoryViewHolder holder = new HistoryViewHolder(this);
            holder.title = (TextView) convertView
                    .findViewById(ViewIds.search_id_title);
            holder.url = (TextView) convertView
                    .findViewById(ViewIds.search_id_url);
            convertView.setTag(holder);
        }
        HistoryViewHolder holder = (HistoryViewHolder) convertView.getTag();
        holder.title.setText(((SearchItem) this.activity.bookmarkResults
                .get(position)).title);
        holder.url.setText(((SearchItem) this.activity.bookmarkResults
                .get(position)).url);
        return convertView;
    }

    final AppSearchActivity activity;
}
