/*
 * Feeds the switch grid of SwitchesMoreActivity from its switches array. The grid always has
 * defaultColumns cells, and cells beyond the array show SwitchItem.NONE. When a real switch's cell
 * is first inflated, a SwitchDragHandler for that index is registered with the activity's drag
 * controller. Later calls only rebind the icon and title from the array, so reordering the array
 * and notifying the adapter is enough to redraw.
 */
package telecom.mdesk.appwidget.switches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class SwitchesGridAdapter extends BaseAdapter {
    final SwitchesMoreActivity activity;
    Context context;
    private LayoutInflater inflater;

    public SwitchesGridAdapter(SwitchesMoreActivity activity, Context c) {
        this.activity = activity;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // The cell count is fixed and does not depend on how many switches exist. Positions past
        // switches.length are placeholders.
        return SwitchesMoreActivity.defaultColumns;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return position < this.activity.switches.length ? this.activity.switches[position] : SwitchItem.NONE;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type (see getViewTypeCount). A recycled convertView was
     * therefore made for the same position, and its drag handler still matches that index.
     */
    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getItemViewType(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = this.inflater.inflate(LayoutResources.switches_more_item, null);
            ((LinearLayout) v.findViewById(ViewIds.switcher_container)).setBackgroundResource(DrawableRes.widgetprovider_pressed_application_bg);
            // Only real switches take part in drag and drop; the trailing cells are placeholders.
            if (position < this.activity.switches.length) {
                this.activity.dragController.a(new SwitchDragHandler(this.activity, v.findViewById(ViewIds.switcher_container), position));
            }
        }
        SwitchItem item = SwitchItem.NONE;
        if (position < this.activity.switches.length) {
            item = this.activity.switches[position];
        }
        ((ImageView) v.findViewById(ViewIds.imageviewicon)).setImageDrawable(item.getIcon(this.context));
        ((TextView) v.findViewById(ViewIds.icontxt)).setText(item.getTitle(this.context));
        return v;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getViewTypeCount() {
        return SwitchesMoreActivity.defaultColumns;
    }
}
