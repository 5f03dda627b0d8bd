/*
 * Keeps an adapter's selection in step with one row's checkbox. Checking adds the job to
 * selectedJobs once and marks its position true in checkedStates; unchecking removes the job and
 * marks the position false. Either way the adapter's selectionListener receives the whole list, so
 * that listener must be set before any checkbox changes.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.widget.CompoundButton;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.common.Logger;

final class DownloadingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final int position;
	final DownloadingAdapter adapter;
	final DownloadBaseJob job;
	final Entity entity;
	
	DownloadingCheckListener(DownloadingAdapter adapter, DownloadBaseJob job, Entity entity, int position) {
		this.position = position;
		this.adapter = adapter;
		this.job = job;
		this.entity = entity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!adapter.selectedJobs.contains(job)) {
				adapter.selectedJobs.add(job);
				Logger.debug(DownloadingAdapter.TAG, "选中了" + entity.title);
			}
			adapter.checkedStates.put(position, true);
		} else {
			if (adapter.selectedJobs.contains(job)) {
				adapter.selectedJobs.remove(job);
				Logger.debug(DownloadingAdapter.TAG, "撤销已选中的" + entity.title);
			}
			adapter.checkedStates.put(position, false);
		}
		adapter.selectionListener.onJobsLoaded(adapter.selectedJobs);
	}
}
