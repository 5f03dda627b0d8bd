/*
 * Phone row restricted to messaging. The inherited phone layout is reused with its call button
 * hidden, and both a row tap and the message button open a message to the inherited phone number.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;

import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.IntentFactory;

final class MessageActionItem extends PhoneItem {

	final CloudSearchDetailAdapter host;
	
	MessageActionItem(CloudSearchDetailAdapter host) {
		super(host);
		this.host = host;
	}
	
	@Override
	public final View getView(View convertView, ViewGroup parent) {
		View view = super.getView(convertView, parent);
		// The call button is hidden on every bind, not only on inflation, so recycled views are
		// covered too.
		view.findViewById(ViewIds.call).setVisibility(View.GONE);
		return view;
	}
	
	@Override
	public final void onClick2() {
        IntentFactory.sendMessage(host.getContext(), phone);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.message) {
            IntentFactory.sendMessage(host.getContext(), phone);
		}
	}

}
