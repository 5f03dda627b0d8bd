/*
 * Does the same row binding as MmsCursorAdapter, but reads from the activity's smsCursor, which
 * may be null and then gives an empty list. Each row shows the resolved sender name, body,
 * formatted date and the listView check state. The number field is never filled here, so it keeps
 * what the layout gives it.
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

final class MmsListAdapter extends BaseAdapter {

    final AllMmsActivity activity;

    MmsListAdapter(AllMmsActivity activity) {
        this.activity = activity;
    }

    /**
     * A null smsCursor counts as zero rows; getView has no such check and relies on not being
     * called when the count is zero.
     */
    @Override
    public final int getCount() {
        return activity.smsCursor == null ? 0 : activity.smsCursor.getCount();
    }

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
        MmsItemViewHolder viewHolder = null;
        // Rows are recycled through the view tag, which holds the MmsItemViewHolder built when the
        // row was first inflated.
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

        // moveToPosition repositions the activity's shared cursor; if the move fails, the row
        // keeps its previous content.
        if (activity.smsCursor.moveToPosition(position)) {
            final int addressIndex = activity.smsCursor.getColumnIndex(Telephony.Sms.ADDRESS);
            final String address = activity.smsCursor.getString(addressIndex);
            // The raw address goes through the activity's resolveName, and the result is shown as
            // the row title.
            final String displayName = activity.resolveName(address);
            viewHolder.nameView.setText(displayName);
            viewHolder.contentView.setText(activity.smsCursor.getString(activity.smsCursor.getColumnIndex(Telephony.Sms.BODY)));
            viewHolder.timeView.setText(activity.dateFormat.format(new Date(activity.smsCursor.getLong(activity.smsCursor.getColumnIndex(Telephony.Sms.DATE)))));
            // The check box is set from the list's checked state on every bind, so recycled rows
            // do not carry a stale mark.
            viewHolder.markBox.setChecked(activity.listView.isItemChecked(position));
        }
        return convertView;
    }
}
