/*
 * Bridges ListItem rows into the widget package's holder API. setData stores the item and setView
 * then asks that item to fill the given view, so setData must come before setView. createView
 * returns null, leaving view creation to the item.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;

import telecom.mdesk.widget.LoadMoreAdapter;

final class ListItemHolder implements
		telecom.mdesk.widget.ItemHolder {

	final CloudSearchDetailAdapter host;
	View view;
	ListItem item;
	
	ListItemHolder(CloudSearchDetailAdapter host) {
		this.host = host;
	}

	@Override
	public final View getView() {
		return view;
	}
	
	@Override
	public final View createView(Context context) {
		return null;
	}

	@Override
	public final void setPosition(int position) {
		// no-op
	}

	@Override
	public final void setView(View view) {
		// The item may inflate a new view when given null, so the stored view can differ from the
		// one passed in; no parent is handed to the item.
		this.view = item.getView(view, null);
	}

	@Override
	public final void setData(Object data) {
		this.item = (ListItem)data;
	}

	@Override
	public final void setAdapter(LoadMoreAdapter adapter) {
		// no-op
	}

	@Override
	public final Object getData() {
		return item;
	}

}
