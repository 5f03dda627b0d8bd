/*
 * Shows each SearchDetailData in activity.bigDetails as one grid cell containing only its icon,
 * which the activity loads from the item's icon URL with the item's URL passed along.
 */
package telecom.mdesk.appwidget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class PictureGridAdapter extends BaseAdapter {

    PictureGridAdapter(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.bigDetails.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.bigDetails.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity)
                    .inflate(LayoutResources.search_open_layout_grid_item, null);
        }
        SearchDetailData data = (SearchDetailData) this.activity.bigDetails.get(position);
        // No holder is used, so the image view is looked up on every bind, whether the cell is
        // fresh or recycled.
        ImageView imageView1 = (ImageView) convertView
                .findViewById(ViewIds.grid_image);
        // The loading placeholder replaces any icon left from a recycled cell before the
        // asynchronous load finishes.
        imageView1.setImageResource(DrawableRes.loading_small);
        activity.loadIcon(data.getIconUrl(), imageView1, data.getUrl());
        return convertView;
    }

    final AppSearchActivity activity;
}
