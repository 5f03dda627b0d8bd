/*
 * Renders each entry of activity.detailMaps as one row of up to four tappable slots, each showing
 * a SearchDetailData word and an icon the activity loads asynchronously. SearchDataLoadTask fills
 * detailMaps with maps keyed list_datas_key0 upward, so a map's size equals the number of filled
 * slots. A single shared DetailItemClickListener handles every tap by reading the slot's tag. For
 * that reason each filled slot must carry its data as tag, and each empty slot must have its
 * listener removed.
 */
package telecom.mdesk.appwidget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class DetailListAdapter extends BaseAdapter {

    DetailListAdapter(AppSearchActivity a) {
        this.activity = a;
    }

    /**
     * One listener instance serves every slot of every row; it tells slots apart only by the tag
     * getView stores on each slot layout.
     */
    android.view.View.OnClickListener itemClickListener = new DetailItemClickListener(this);

    @Override
    public final int getCount() {
        return this.activity.detailMaps.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.detailMaps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchItemHolder holder = null;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // as tag, which is why every slot is cleared below before refilling.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity)
                    .inflate(LayoutResources.search_open_layout_list_item, null);
            holder = new SearchItemHolder(this);
            holder.containerLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.item_layout1);
            holder.leftLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.item_layout2);
            holder.rightLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.item_layout3);
            holder.topLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.item_layout4);
            holder.iconView = (ImageView) convertView
                    .findViewById(ViewIds.list_image1);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(ViewIds.list_image2);
            holder.badgeIcon = (ImageView) convertView
                    .findViewById(ViewIds.list_image3);
            holder.actionIcon = (ImageView) convertView
                    .findViewById(ViewIds.list_image4);
            holder.titleText = (TextView) convertView
                    .findViewById(ViewIds.list_text1);
            holder.subtitleText = (TextView) convertView
                    .findViewById(ViewIds.list_text2);
            holder.descriptionText = (TextView) convertView
                    .findViewById(ViewIds.list_text3);
            holder.timeText = (TextView) convertView
                    .findViewById(ViewIds.list_text4);
            holder.bottomLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.search_open_detail_list_divider_vertical1);
            holder.innerLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.search_open_detail_list_divider_vertical2);
            holder.labelLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.search_open_detail_list_divider_vertical3);
            holder.extraLayout = (LinearLayout) convertView
                    .findViewById(ViewIds.search_open_detail_list_divider_hori);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }

        // The unchecked cast relies on detailMaps holding only the maps built by
        // SearchDataLoadTask.
        Map<String, SearchDetailData> map = (Map<String, SearchDetailData>)
                this.activity.detailMaps.get(position);
        // Every slot is reset first because a recycled row may have shown more entries than this
        // one; slot 0 passes no divider since it has none to hide.
        clearSlot(holder.containerLayout, holder.titleText, holder.iconView, null);
        clearSlot(holder.leftLayout, holder.subtitleText, holder.arrowIcon, holder.bottomLayout);
        clearSlot(holder.rightLayout, holder.descriptionText, holder.badgeIcon, holder.innerLayout);
        clearSlot(holder.topLayout, holder.timeText, holder.actionIcon, holder.labelLayout);
        // Keys are read from list_datas_key0 up to size minus one, which works because
        // SearchDataLoadTask fills keys in order; a row of two items, for example, fills slots 0
        // and 1 and leaves 2 and 3 cleared with their dividers hidden.
        for (int i = 0; i < map.size(); i++) {
            SearchDetailData data = (SearchDetailData) map.get("list_datas_key" + i);
            if (i == 0) {
                holder.containerLayout.setOnClickListener(itemClickListener);
                holder.containerLayout.setTag(data);
                holder.titleText.setText(data.getWord());
                // The placeholder is set before the asynchronous load so a recycled image view
                // never shows the previous row's icon while waiting.
                holder.iconView.setImageResource(DrawableRes.loading_small_s);
                this.activity.loadIcon(data.getIconUrl(), holder.iconView,
                        data.getUrl());
            }
            if (i == 1) {
                // Slots 1 to 3 each make their own divider visible only when filled, so no divider
                // is shown beside an empty slot.
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.leftLayout.setOnClickListener(itemClickListener);
                holder.leftLayout.setTag(data);
                holder.subtitleText.setText(data.getWord());
                holder.arrowIcon.setImageResource(DrawableRes.loading_small_s);
                this.activity.loadIcon(data.getIconUrl(), holder.arrowIcon,
                        data.getUrl());
            }
            if (i == 2) {
                holder.innerLayout.setVisibility(View.VISIBLE);
                holder.rightLayout.setOnClickListener(itemClickListener);
                holder.rightLayout.setTag(data);
                holder.descriptionText.setText(data.getWord());
                holder.badgeIcon.setImageResource(DrawableRes.loading_small_s);
                this.activity.loadIcon(data.getIconUrl(), holder.badgeIcon,
                        data.getUrl());
            }
            if (i == 3) {
                holder.labelLayout.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(itemClickListener);
                holder.topLayout.setTag(data);
                holder.timeText.setText(data.getWord());
                holder.actionIcon.setImageResource(DrawableRes.loading_small_s);
                this.activity.loadIcon(data.getIconUrl(), holder.actionIcon,
                        data.getUrl());
            }
        }

        // Only the row at position 3 hides extraLayout; every other row, including any after it,
        // shows it.
        if (position == 3) {
            holder.extraLayout.setVisibility(View.GONE);
        } else {
            holder.extraLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Resets one slot to the empty state. With no listener, a tap does nothing, so
     * DetailItemClickListener never reads the null tag. divider may be null for a slot that has
     * none.
     */
    private void clearSlot(LinearLayout area, TextView text, ImageView icon, View divider) {
        area.setOnClickListener(null);
        area.setTag(null);
        text.setText("");
        icon.setImageDrawable(null);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    final AppSearchActivity activity;

    /**
     * Rows themselves are never selectable; only the slot layouts inside them react to taps,
     * through their own listeners.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }
}
