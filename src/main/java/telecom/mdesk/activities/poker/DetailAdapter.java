package telecom.mdesk.activities.poker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * One page of PokerRecordActivity's pager: the list adapter of the page's ListView, its row
 * clicks and its refresh button. T is what the page fetches.
 */
interface DetailAdapter<T> extends ListAdapter, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/** Fetches the page's content again. */
	void refresh();

	/** True once the page's content has been fetched. */
	boolean isLoaded();
}
