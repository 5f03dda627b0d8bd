/*
 * Pages a share's comments from the server into a list that starts with an add-comment cell.
 * IncrementalList calls fetchItems for each page of ten. Each comment gets contact names from the
 * adapter's shared name cache and is then wrapped as a CommentItem. setAdapter hooks a
 * ListObserver so changes in the comment adapter also refresh the outer detail adapter. addComment
 * inserts a new comment right after the add-comment cell.
 */
package telecom.mdesk.cloudmanager;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import telecom.mdesk.cloud.data.ShareComment;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.widget.UnknownErrorException;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.ListParams;
import telecom.mdesk.widget.IncrementalList;

final class CommentList extends IncrementalList<ListItem> {

	final CloudSearchDetailAdapter host;
	ListObserver observer = new ListObserver(this);
	Long shareId;
	
	CommentList(CloudSearchDetailAdapter host, Long shareId) {
		this.host = host;
		this.shareId = shareId;
		// Initial status, only contains a cell for add comment.
		add(new AddCommentItem(host, shareId, this));
	}
	
	@Override
	protected final Collection<ListItem> fetchItems() throws UnknownErrorException {
		// The offset is the inherited loadedCount and the size is the page size of ten, so each
		// request continues from what was already loaded.
		ListParams param = new ListParams(loadedCount, getPageSize());
		param.setParameter("shareId", shareId);
		Array commentArray;
		try {
			commentArray = (Array)ServerRequests.post(host.apiService, "get share comment", param).getData();
		} catch (ApiErrorException e) {
			// API failures are rethrown as UnknownErrorException, carrying the server's message,
			// for the incremental list to handle.
			throw new UnknownErrorException(host.getContext(), e.getMessage(), e);
		}
		if (commentArray != null) {
			List list = commentArray.getArray();
			if (list != null && list.size() > 0) {
				ArrayList<ListItem> items = new ArrayList<ListItem>(list.size());
				// Unchecked cast: the response array is taken to hold ShareComment objects.
				for (ShareComment c : (List<ShareComment>)list) {
					if (c.getSourcePhone() != null) {
						// Names are stored on the comment here, so CommentItem only formats them;
						// the adapter's shared cache is passed to each lookup.
						c.setSourceContact(ContactRepository.getContactName2(
								host.getContext(), c.getSourcePhone(), host.contactNameCache));
					}
					if (c.getTargetPhone() != null) {
						c.setTargetContact(ContactRepository.getContactName2(
								host.getContext(), c.getTargetPhone(), host.contactNameCache));
					}
					items.add(new CommentItem(host, c, this));
				}
				return items;
			}
		}
		// Null, not an empty list, signals a page with no comments, whether the array was missing
		// or empty.
		return null;
	}
	
	@Override
	public final void setAdapter(BaseAdapter adapter) {
		// Unregistering from the previous adapter first keeps the observer attached to only the
		// current adapter.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		super.setAdapter(adapter);
		if (this.adapter != null) {
			// Registers on the new adapter; a null adapter skips registration.
			adapter.registerDataSetObserver(observer);
		}
	}
	
	public final void addComment(ShareComment comment) {
		// Index 1 places the newest comment just below the add-comment cell at index 0. An adapter
		// must already be set, because it is notified right away.
		add(1, new CommentItem(host, comment, this));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final int getPageSize() {
		return 10;
	}
}
