package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.R;
import telecom.mdesk.widgetprovider.app.appmgr.adapter.InstalledAppAdapter;
import telecom.mdesk.widgetprovider.app.appmgr.entity.AppManageMode;
import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.appmgr.task.InstalledAppsListener;
import telecom.mdesk.widgetprovider.app.appmgr.task.InstalledAppsTask;
import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;

/** The installed tab: the phone's apps to open, upgrade or uninstall; loaded in the background. */
public class InstalledFragment extends AppListFragment implements InstalledAppsListener {
	InstalledAppAdapter adapter;

	@Override
	BaseAdapter createAdapter() {
		adapter = new InstalledAppAdapter(getActivity(), new ArrayList<InstalledApp>());
		adapter.setSelectionListener(manager());
		adapter.setParentListView(listView);
		refreshList();
		return adapter;
	}

	@Override
	int emptyText() {
		return R.string.boutique_app_appmgrv2_installed_fragment_none;
	}

	@Override
	int tabIndex() {
		return 2;
	}

	@Override
	void enterEditMode() {
		adapter.setMode(AppManageMode.EDIT_MODE);
	}

	@Override
	public void onInstalledAppsLoaded(List<InstalledApp> apps) {
		if (adapter != null && apps != null) {
			adapter.setInstalledApps(apps);
			refreshUpdatableApps(UpdatableAppManager.getUpdatableApps(), 0);
		}
	}

	public void refreshList() {
		if (adapter != null) {
			// its own thread: not queued behind the list's icon loads
			new InstalledAppsTask(getActivity(), this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** Shows which rows can be upgraded and how many (the tab's tip). */
	public void refreshUpdatableApps(List<UpdatableApp> apps, int delay) {
		if (adapter == null) {
			return;
		}
		adapter.setUpdatableApps(apps);
		int count = apps == null ? 0 : apps.size();
		V2AppManagerActivity activity = manager();
		if (activity != null) {
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(count > 0 ? 6 : 7, count, 0), delay);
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

	/** An app was added (101) or removed (102): the list is loaded again. */
	public void onPackageChanged(Context context, Intent intent, int status) {
		refreshList();
	}
}
