/*
 * Handler for the adapter: message 1 replaces the adapter's jobs with the manager's current
 * downloading jobs and redraws; other codes are ignored.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.os.Handler;
import android.os.Message;

final class DownloadingHandler extends Handler {
	final DownloadingAdapter adapter;

	DownloadingHandler(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.jobs = adapter.getDownloadManager().getAllDownloadingJobs();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
