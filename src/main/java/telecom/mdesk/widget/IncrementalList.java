/*
 * Keeps a list that grows page by page from a background fetch and notifies registered observers
 * whenever a mutation changes it. load starts a LoadTask, which calls fetchItems off the main
 * thread and then appends the filtered page through addAll. That call notifies observers and
 * advances loadedCount. Starting another load cancels an unfinished one, and clear cancels it too
 * and resets the counters.
 */
package telecom.mdesk.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

public abstract class IncrementalList<T> extends ArrayList<T> implements
		ObservableList<T> {
	private DataSetObservable observable = new DataSetObservable();

	protected BaseAdapter adapter;

	boolean loaded = false;

	/**
	 * Sum of raw page sizes returned by fetchItems, counted before filterItems drops any.
	 */
	public int loadedCount = 0;

	LoadTask loadTask = null;

	protected abstract Collection<T> fetchItems() throws UnknownErrorException;

	/**
	 * Hook run on each fetched page before it is appended; the default keeps every item.
	 */
	protected Collection<? extends T> filterItems(Collection<T> items) {
		return items;
	}

	/**
	 * A fetched page smaller than this is reported as the last page.
	 */
	protected abstract int getPageSize();

	protected static void onTaskFinished() {
	}

	@Override
	public final void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean load(LoadCallback callback) {
		// Only a task still pending or running is cancelled; a finished one is just replaced.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);

		loadTask = new LoadTask(this, callback);
		loadTask.execute();

		return true;
	}

	@Override
	public void add(int location, T object) {
		// Index-based add, remove(int) and set notify unconditionally, since they either change
		// the list or throw; the boolean variants notify only when they report a change.
		super.add(location, object);
		observable.notifyChanged();
	}

	@Override
	public boolean add(T object) {
		boolean ret = super.add(object);
		if (ret)
			observable.notifyChanged();
		return ret;
	}

	@Override
	public boolean addAll(int location, Collection<? extends T> collection) {
		boolean ret = super.addAll(location, collection);
		if (ret)
			observable.notifyChanged();
		return ret;
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		boolean ret = super.addAll(collection);
		if (ret)
			observable.notifyChanged();
		return ret;
	}

	@Override
	public void clear() {
		// Does not notify observers. It resets the load state for a fresh start and stops a running
		// load, whose page would otherwise be appended to the emptied list.
		if (loadTask != null)
			loadTask.cancel(true);
		super.clear();
		loaded = false;
		loadedCount = 0;
	}

	@Override
	public T get(int location) {
		return super.get(location);
	}

	@Override
	public T remove(int location) {
		final T object = super.remove(location);
		observable.notifyChanged();
		return object;
	}

	@Override
	public boolean remove(Object object) {
		boolean ret = super.remove(object);
		if (ret)
			observable.notifyChanged();
		return ret;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		boolean ret = super.removeAll(collection);
		if (ret)
			observable.notifyChanged();
		return ret;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		boolean ret = super.retainAll(collection);
		if (ret)
			observable.notifyChanged();
		return ret;
	}

	@Override
	public T set(int location, T object) {
		final T ret = super.set(location, object);
		observable.notifyChanged();
		return ret;
	}

	@Override
	public int size() {
		return super.size();
	}

}
