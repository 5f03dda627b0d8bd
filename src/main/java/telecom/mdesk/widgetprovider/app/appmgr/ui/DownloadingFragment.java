package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.widget.BaseAdapter;

import telecom.mdesk.R;
import telecom.mdesk.widgetprovider.app.appmgr.adapter.DownloadingAdapter;
import telecom.mdesk.widgetprovider.app.appmgr.entity.AppManageMode;

/** The downloading tab: the unfinished downloads with their progress and pause / continue / retry. */
public class DownloadingFragment extends AppListFragment {
	DownloadingAdapter adapter;

	@Override
	BaseAdapter createAdapter() {
		adapter = new DownloadingAdapter(getActivity(), listHandler);
		adapter.setSelectionListener(manager());
		return adapter;
	}

	@Override
	int emptyText() {
		return R.string.boutique_app_appmgrv2_downloading_fragment_none;
	}

	@Override
	int tabIndex() {
		return 0;
	}

	@Override
	void enterEditMode() {
		adapter.setMode(AppManageMode.EDIT_MODE);
	}

	public void refreshList() {
		if (adapter != null) {
			adapter.onDownloadJobCountChanged();
		}
	}

	public void selectAll() {
		if (adapter != null) {
			adapter.selectAll();
		}
	}

	public void deselectAll() {
		if (adapter != null) {
			adapter.deselectAll();
		}
	}

	public void exitEditMode() {
		if (adapter != null) {
			adapter.clearSelection();
			adapter.setMode(AppManageMode.NORMAL_MODE);
		}
	}
}
