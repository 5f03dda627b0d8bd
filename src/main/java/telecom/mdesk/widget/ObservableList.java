/*
 * List contract behind IncrementalList: observer registration, an attached adapter, paged loading
 * through LoadCallback, and element access.
 */
package telecom.mdesk.widget;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public interface ObservableList<T> {

	void registerObserver(DataSetObserver observer);

	void setAdapter(BaseAdapter adapter);

	boolean load(LoadCallback callback);

	void clear();

	T get(int location);

	boolean remove(Object object);

	int size();

}
