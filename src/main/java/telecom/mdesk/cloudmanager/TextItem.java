/*
 * Row showing a block of text; a tap or long press copies that text to the clipboard and shows a
 * toast.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;

final class TextItem extends BaseItem {

    final CloudSearchDetailAdapter host;
    CharSequence text;

    TextItem(CloudSearchDetailAdapter host, CharSequence text) {
        super(host);
        this.host = host;
        this.text = text;
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = host.getInflater().inflate(
                    LayoutResources.cloud_search_detail_text_item, parent , false);
        }
        ((TextView)convertView).setText(text);
        return convertView;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final void onClick2() {
        // Copies the text as given, without any label, unlike the name-value row.
        host.clipboard.setText(text);
        Toast.makeText(host.getContext(), StringResourceIds.cloud_man_search_msg_text_copied, Toast.LENGTH_LONG).show();
    }

    @Override
    public final boolean onLongClick() {
        // A long press does the same as a tap and consumes the event.
        onClick2();
        return true;
    }
}
