/*
 * Feeds the AllMmsActivity message list from the activity's groupCursor, with one row per cursor
 * position. getView reuses a row's MmsItemViewHolder through the view tag and moves the shared
 * cursor to the requested position. It then fills in the resolved name, the column-0 value, the
 * body, the formatted date and the check mark. The check mark mirrors the activity's listView
 * checked state, not cursor data.
 */
package telecom.mdesk.cloudmanager.mms;

import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Date;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class MmsCursorAdapter extends BaseAdapter {

    final AllMmsActivity activity;

    MmsCursorAdapter(AllMmsActivity allMmsActivity) {
        this.activity = allMmsActivity;
    }

    /**
     * Reads groupCursor with no null check, so the cursor must exist before the list asks for its
     * size.
     */
    @Override
    public final int getCount() {
        return activity.groupCursor.getCount();
    }

    /**
     * Item and id are both the position itself, since the row data lives only in the shared
     * cursor.
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("position:"+position);
        MmsItemViewHolder viewHolder = null;
        // A recycled row already carries its holder in its tag; only a freshly inflated row looks
        // its views up and stores a new holder.
        if (convertView != null) {
            viewHolder = (MmsItemViewHolder)convertView.getTag();
        } else {
            convertView = View.inflate(activity, LayoutResources.all_mms_item, null);
            viewHolder = new MmsItemViewHolder(activity);
            viewHolder.nameView = (TextView)convertView.findViewById(ViewIds.name_or_phone_number);
            viewHolder.numberView = (TextView)convertView.findViewById(ViewIds.message_number);
            viewHolder.contentView = (TextView)convertView.findViewById(ViewIds.message_content);
            viewHolder.timeView = (TextView)convertView.findViewById(ViewIds.message_time);
            viewHolder.markBox = (CheckBox)convertView.findViewById(ViewIds.is_mark);
            convertView.setTag(viewHolder);
        }

        // If the cursor cannot move to this position, a recycled row keeps the text of the row it
        // last showed.
        if (activity.groupCursor.moveToPosition(position)) {
            final int addressIndex = activity.groupCursor.getColumnIndex(Telephony.Sms.ADDRESS);
            final String address = activity.groupCursor.getString(addressIndex);
            final String displayName = activity.resolveName(address);
            viewHolder.nameView.setText(displayName);
            // Column 0 of the group cursor, whatever the query put first, is shown in parentheses
            // after the name.
            viewHolder.numberView.setText(" ("+activity.groupCursor.getString(0)+")");
            viewHolder.contentView.setText(activity.groupCursor.getString(activity.groupCursor.getColumnIndex(Telephony.Sms.BODY)));
            viewHolder.timeView.setText(activity.dateFormat.format(new Date(activity.groupCursor.getLong(activity.groupCursor.getColumnIndex(Telephony.Sms.DATE)))));
            viewHolder.markBox.setChecked(activity.listView.isItemChecked(position));
        }
        return convertView;
    }

}
