package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import telecom.mdesk.R;
import telecom.mdesk.widgetprovider.app.appmgr.adapter.DownloadedAppAdapter;
import telecom.mdesk.widgetprovider.app.appmgr.entity.AppManageMode;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;

/**
 * The downloaded tab: finished downloads to install or delete. With fast install chosen, a
 * download that finishes is installed at once.
 */
public class DownloadedFragment extends AppListFragment {
	DownloadedAppAdapter adapter;

	@Override
	BaseAdapter createAdapter() {
		adapter = new DownloadedAppAdapter(getActivity(), listHandler);
		adapter.setSelectionListener(manager());
		adapter.setFastInstall(PrefsStore.getBoolean("fast_install", false));
		return adapter;
	}

	@Override
	int emptyText() {
		return R.string.boutique_app_appmgrv2_downloaded_fragment_none;
	}

	@Override
	int tabIndex() {
		return 1;
	}

	@Override
	void enterEditMode() {
		adapter.setMode(AppManageMode.EDIT_MODE);
	}

	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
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

	/** status 101 added, 102 removed. */
	public void onPackageChanged(Context context, Intent intent, int status) {
		if (adapter != null && intent.getData() != null) {
			adapter.onPackageChanged(context, intent.getData().getSchemeSpecificPart(), status);
		}
	}
}
