package telecom.mdesk.widgetprovider.app.widget;

import com.belrovio.downloadmgr.base.IFinishedJobCountChangedListener;

/** A download ended: the rows are bound again so their buttons show the new state. */
final class FinishedJobCountListener implements IFinishedJobCountChangedListener {
	final V2CellAdapterView view;

	FinishedJobCountListener(V2CellAdapterView view) {
		this.view = view;
	}

	@Override
	public void onFinishedJobCountChanged(String jobId) {
		view.dataObserver.onChanged();
	}
}
