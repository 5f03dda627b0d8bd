/*
 * Binds the activity's search results to rows showing an icon, a highlighted title and a summary,
 * caching the three views in one SearchResultViewHolder per inflated row.
 */
package telecom.mdesk.appwidget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

/**
 * Lists activity.searchResults. Each element must be a SearchItem, or the casts below throw.
 */
final class SearchResultAdapter extends BaseAdapter {

    SearchResultAdapter(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.searchResults.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.searchResults.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Lookups happen only on inflation; recycled rows reuse the tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    LayoutResources.search_click_search_detail_item, null);

            SearchResultViewHolder holder = new SearchResultViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(ViewIds.click_search_detail_item_image);
            holder.name = (TextView) convertView
                    .findViewById(ViewIds.text_name);
            holder.install = (TextView) convertView
                    .findViewById(ViewIds.text_install);
            convertView.setTag(holder);

        }
        SearchResultViewHolder holder = (SearchResultViewHolder) convertView
                .getTag();

        // Every bind overwrites the icon, title and summary, so a recycled row keeps nothing from
        // its previous item; a null icon leaves the image view empty.
        holder.icon.setImageDrawable(((SearchItem) this.activity.searchResults.get(position)).icon);

        holder.name.setText(((SearchItem) this.activity.searchResults
                .get(position)).highlightedTitle);

        holder.install.setText(((SearchItem) this.activity.searchResults
                .get(position)).summary);

        return convertView;
    }

    final AppSearchActivity activity;
}
