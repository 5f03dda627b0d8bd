/*
 * Label-and-value row whose tap or long press copies the name and value to the clipboard and shows
 * a toast. getView fills both text views and keeps only a weak reference to the value view, so the
 * item does not keep that view alive once the list drops it.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;

final class NameValueItem extends BaseItem {

    final CloudSearchDetailAdapter host;

    String name, value;
    WeakReference<TextView> valueRef;

    public NameValueItem(CloudSearchDetailAdapter host, String name, String value) {
        super(host);
        this.host = host;
        this.name = name;
        this.value = value;
    }

    /**
     * This form leaves name and value null: the row shows empty text and copies null:null until
     * both fields are set.
     */
    public NameValueItem(CloudSearchDetailAdapter host) {
        super(host);
        this.host = host;
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = host.getInflater().inflate(
                    LayoutResources.cloud_search_detail_namevalue_item, parent, false);
        }

        TextView nameView = (TextView) convertView.findViewById(ViewIds.name);
        TextView valueView = (TextView) convertView.findViewById(ViewIds.value);
        valueRef = new WeakReference<TextView>(valueView);

        nameView.setText(name);
        valueView.setText(value);

        return convertView;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final void onClick2() {
        // Copied as name, colon, value: name Phone with value 12345 copies Phone:12345.
        host.clipboard.setText(name + ":" + value);
        Toast.makeText(host.getContext(), StringResourceIds.cloud_man_search_msg_text_copied, Toast.LENGTH_LONG).show();
    }

    @Override
    public final boolean onLongClick() {
        // A long press copies too and reports the event as consumed.
        onClick2();
        return true;
    }

}
