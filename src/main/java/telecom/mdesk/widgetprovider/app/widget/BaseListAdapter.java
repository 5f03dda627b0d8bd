package telecom.mdesk.widgetprovider.app.widget;

import android.database.DataSetObservable;

/** A V2CellAdapterView adapter that tells the view when its rows change. */
public abstract class BaseListAdapter extends EngineMenu {
	public final DataSetObservable dataSetObservable = new DataSetObservable();

	public void notifyDataSetChanged() {
		dataSetObservable.notifyChanged();
	}
}
