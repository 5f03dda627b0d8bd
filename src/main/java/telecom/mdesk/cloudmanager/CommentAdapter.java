/*
 * Adapts the comment list for paging, with a single LoadingItem as its footer. getFooterView sets
 * the footer's text, spinner and click action from the inherited noMoreData and errorOccurred
 * flags. When neither flag is set, it starts the next page load. After a failed load, tapping the
 * footer runs this adapter, which clears the error and redraws, so the footer asks for the next
 * page again.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.widget.ItemHolderFactory;
import telecom.mdesk.widget.LoadMoreAdapter;
import telecom.mdesk.widget.ObservableList;

final class CommentAdapter extends LoadMoreAdapter<ListItem> implements Runnable {

	final CloudSearchDetailAdapter host;
	LoadingItem footer;
	
	public CommentAdapter(CloudSearchDetailAdapter host, Context context,
			ObservableList<ListItem> dataSource, ItemHolderFactory factory) {
		super(context, dataSource, factory);
		this.host = host;
		this.footer = new LoadingItem(host);
	}

	@Override
	public final View getFooterView(View convertView, ViewGroup parent) {
		View root;
		if (noMoreData) {
			footer.text = host.context.getString(
					StringResourceIds.cloud_man_share_comment_nomore);
			footer.loading = false;
			footer.action = null;
			root = footer.getView(convertView, parent);
		} else if (errorOccurred) {
			footer.text = host.context.getString(
					StringResourceIds.cloud_man_share_comment_load_failed);
			footer.loading = false;
			// The adapter itself is the retry action: its run method clears errorOccurred, so the
			// next footer draw calls loadMore.
			footer.action = this;
			root = footer.getView(convertView, parent);
		} else {
			// Drawing the footer is what triggers the next page request; the loading text set
			// below shows while that request runs.
			loadMore();
			footer.text = host.context.getString(
					StringResourceIds.cloud_man_share_comment_loading);
			footer.loading = true;
			footer.action = null;
			root = footer.getView(convertView, parent);
		}
		return root;
	}
	
	/**
	 * An Integer entry stands for the footer, which is returned as the footer item.
	 */
	@Override
	public final Object getItem(int position) {
		Object item = super.getItem(position);
		if (item instanceof Integer) {
			item = footer;
		}
		return item;
	}

	@Override
	public final void run() {
		errorOccurred = false;
		// Redrawing makes getFooterView take the loading branch, which issues the retry.
		notifyDataSetChanged();
	}

}
