/*
 * Shows a phone number row with an optional label and call and message buttons. getView fills a
 * new or recycled view and points both buttons at this item. onClick sends call taps to
 * IntentFactory.callNumber and message taps to IntentFactory.sendSms. A tap on the row itself,
 * through onClick2, also places a call, and isSelectable returns true, unlike BaseItem.
 */
package telecom.mdesk.cloudmanager;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.IntentFactory;

class PhoneItem extends BaseItem implements OnClickListener {
    final CloudSearchDetailAdapter detailAdapter;

    String phone;
    String label;

    PhoneItem(CloudSearchDetailAdapter detailAdapter) {
        super(detailAdapter);
        this.detailAdapter = detailAdapter;
    }
    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = detailAdapter.getInflater().inflate(
                    LayoutResources.cloud_search_detail_phone_item, parent,
                    false);
        }
        TextView textView = (TextView) convertView.findViewById(ViewIds.phone_num);
        TextView label_view = (TextView) convertView.findViewById(ViewIds.phone_lable);
        textView.setText(phone);
        label_view.setText(label);
        // Label visibility is reset on every bind because a recycled view may come from a row
        // whose label state differs.
        if (TextUtils.isEmpty(label)) { 
            label_view.setVisibility(View.GONE);
        } else {
            label_view.setVisibility(View.VISIBLE);
        }
        View call = convertView.findViewById(ViewIds.call);
        View message = convertView.findViewById(ViewIds.message);
        // Forced visible on each bind, so a recycled view never keeps a hidden call button.
        call.setVisibility(View.VISIBLE);
        call.setOnClickListener(this);
        message.setOnClickListener(this);
        return convertView;
    }
    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public void onClick2() {
        IntentFactory.callNumber(detailAdapter.getContext(), phone);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.call) {
            IntentFactory.callNumber(detailAdapter.getContext(), phone);
        } else if (id == ViewIds.message) {
            IntentFactory.sendSms(detailAdapter.getContext(), phone);
        }
    }
}
