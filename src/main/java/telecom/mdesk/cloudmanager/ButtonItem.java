/*
 * Base for list cells that hold one button. getView inflates the shared button layout only when no
 * view is recycled, then hands the android.R.id.button1 button to the subclass's bindButton on
 * every call.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import telecom.mdesk.LayoutResources;

abstract class ButtonItem extends BaseItem {

	final CloudSearchDetailAdapter host;

	ButtonItem(CloudSearchDetailAdapter host) {
		super(host);
		this.host = host;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = host.getInflater().inflate(
					LayoutResources.cloud_search_detail_button_item, parent, false);
		}
		// Binding runs on recycled views too, so bindButton receives the button as an earlier item
		// left it.
		bindButton((Button)convertView.findViewById(android.R.id.button1));
		return convertView;
	}
	
	public abstract void bindButton(Button button);
}
