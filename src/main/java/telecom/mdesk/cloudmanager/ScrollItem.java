/*
 * Base for rows whose content is a LinearLayout inside the scroll item layout. getView inflates
 * that layout when nothing is recycled and passes the content container to bindContent every time.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

abstract class ScrollItem extends BaseItem {

	final CloudSearchDetailAdapter host;

	ScrollItem(CloudSearchDetailAdapter host) {
		super(host);
		this.host = host;
	}
	
	@Override
	public final View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = host.getInflater().inflate(
					LayoutResources.cloud_search_detail_scroll_item, parent, false);
		}
		// Called on recycled views too, so bindContent receives the container as any earlier row
		// using this view left it.
		bindContent((LinearLayout)convertView.findViewById(ViewIds.content));
		return convertView;
	}
	
	public abstract void bindContent(LinearLayout content);

}
