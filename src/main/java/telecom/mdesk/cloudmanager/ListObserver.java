/*
 * Forwards change and invalidation events from the comment list's adapter to the enclosing detail
 * adapter, so the outer list redraws whenever the comments change.
 */
package telecom.mdesk.cloudmanager;

import android.database.DataSetObserver;

final class ListObserver extends DataSetObserver {

	final CommentList list;
	
	ListObserver(CommentList list) {
		this.list = list;
	}

	@Override
	public final void onChanged() {
		list.host.notifyDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		list.host.notifyDataSetChanged();
	}
}
