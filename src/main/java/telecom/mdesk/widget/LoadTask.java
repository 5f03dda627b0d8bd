/*
 * Runs one page fetch for an IncrementalList: fetchItems on a background thread, then on the main
 * thread it either reports the captured error or appends the page and reports to the callback.
 */
package telecom.mdesk.widget;

import android.os.AsyncTask;

import java.util.Collection;

import telecom.mdesk.utils.Logger;

final class LoadTask extends AsyncTask {

	final IncrementalList owner;

	private final LoadCallback callback;

	private Throwable error;

	public LoadTask(IncrementalList owner, LoadCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	private Collection loadItems() {
		Collection items = null;
		try {
			items = owner.fetchItems();
		} catch (Throwable e) {
			Logger.warn("BaseIncreamentList", e);
			error = e;
		}
		return items;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadItems();
	}

	@Override
	protected final void onPostExecute(Object items) {
		super.onPostExecute(items);

		// A cancelled task changes nothing and calls nothing back.
		if (!isCancelled()) {
			if (error != null) {
				callback.onError(error.getMessage(), error);
			} else {
				// With page size 20, a fetch of 15 appends what filterItems keeps, adds 15 to
				// loadedCount, then calls onLastPage and onLoaded. An empty page calls onLastPage
				// and onEmpty; a null page calls only onEmpty.
				if (items != null) {
					owner.addAll(owner.filterItems((Collection) items));
					owner.loadedCount += ((Collection) items).size();
				}
				if (items != null
						&& ((Collection) items).size() < owner.getPageSize())
					callback.onLastPage();
				if (items == null || ((Collection) items).size() == 0)
					callback.onEmpty();
				else
					callback.onLoaded((Collection) items);
			}
		}

		IncrementalList.onTaskFinished();
		owner.loadTask = null;
	}

}
