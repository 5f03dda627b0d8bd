/*
 * Status row used as the comment footer. The owner sets its loading, text and action fields before
 * each getView. The spinner shows only while loading, and a tap runs the action if one is set.
 */
package telecom.mdesk.cloudmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

final class LoadingItem implements ListItem {

	final CloudSearchDetailAdapter host;
	/**
	 * These fields are read on each getView, so changes show only after the row is redrawn.
	 */
	boolean loading;
	CharSequence text;
	/**
	 * The action runs on tap; null makes the tap do nothing, as in the loading and no-more states.
	 */
	Runnable action;
	
	LoadingItem(CloudSearchDetailAdapter host) {
		this.host = host;
	}
	
	@Override
	public final View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = host.getInflater().inflate(
					LayoutResources.cloud_search_detail_notify_item, 
					parent, false);
		}
		ProgressBar pb = (ProgressBar)convertView.findViewById(ViewIds.pbloading);
		TextView tv = (TextView)convertView.findViewById(ViewIds.value);
		pb.setVisibility(loading ? View.VISIBLE : View.GONE);
		tv.setText(text);
		return convertView;
	}

	@Override
	public final boolean isSelectable() {
		// Always selectable, so taps reach onClick2 even when there is no action to run.
		return true;
	}

	@Override
	public final void onClick2() {
		if (action != null) {
			action.run();
		}
	}

	@Override
	public final boolean onLongClick() {
		// Long presses are not consumed.
		return false;
	}

}
