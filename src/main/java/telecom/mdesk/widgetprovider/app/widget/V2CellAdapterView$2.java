package telecom.mdesk.widgetprovider.app.widget;

import android.database.DataSetObserver;

/** The adapter's rows changed: the rows are built again at the next layout. */
final class V2CellAdapterView$2 extends DataSetObserver {
	final V2CellAdapterView view;

	V2CellAdapterView$2(V2CellAdapterView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		view.removeAllViewsInLayout();
		view.firstVisibleRow = 0;
		V2CellAdapterView.access$4100(view);
		view.requestLayout();
		view.invalidate();
	}

	@Override
	public void onInvalidated() {
		onChanged();
	}
}
