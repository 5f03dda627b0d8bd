/*
 * Click handler that records one stat event on both trackers and then dismisses the adapter's
 * dialog; it does nothing else with the click.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.view.View;

import telecom.mdesk.stat.StatManager;

final class DownloadingAllClickListener implements View.OnClickListener {
	final DownloadingAdapter adapter;

	DownloadingAllClickListener(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		StatManager.getInstance();
		StatManager.getPrimaryTracker().onEvent("0180020123");
		StatManager.getInstance();
		StatManager.getSecondaryTracker().onEvent("0180020123");
		adapter.dialog.dismiss();
	}
}
