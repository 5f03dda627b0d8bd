/*
 * Click handler bound to one job and row position. It asks the adapter to show its cancel dialog
 * for that job, records a stat event on both trackers, and then dismisses whatever the adapter's
 * dialog field holds at that point.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.view.View;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import telecom.mdesk.stat.StatManager;

final class DownloadingItemClickListener implements View.OnClickListener {
	 final DownloadingAdapter adapter;
	 final DownloadBaseJob job;
	 final int position;

	DownloadingItemClickListener(DownloadingAdapter adapter,DownloadBaseJob job,int position) {
		this.adapter = adapter;
		this.job = job;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		adapter.showCancelDialog(job,position);
		StatManager.getInstance();
		StatManager.getPrimaryTracker().onEvent("0180020122");
		StatManager.getInstance();
		StatManager.getSecondaryTracker().onEvent("0180020122");
		adapter.dialog.dismiss();
	}
}
