/*
 * Handles taps on a download row's action button. It reads the row position from the view's tag,
 * looks up that job in the adapter and acts on its state code. Codes 1 and 2 pause the job and
 * record a stat event; 3 and 6 start it; 5 and 7 retry it. Starting or retrying needs a network.
 * With the setting_only_wifi_download preference on it also needs Wi-Fi; without Wi-Fi the
 * adapter's download dialog opens with the state code passed along.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.view.View;
import android.widget.Toast;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;

final class DownloadingActionListener implements View.OnClickListener {
	final DownloadingAdapter adapter;
	DownloadingActionListener(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		// The tag must be an Integer; a null or non-Integer tag makes the cast or unboxing throw.
		int position = (Integer) view.getTag();
		if (adapter.getJob(position) != null) {
			switch (adapter.getJob(position).getState()) {
			case 1:
				adapter.getJob(position).onPause();
				StatManager.getInstance();
				StatManager.getPrimaryTracker().onEvent("0180020117");
				StatManager.getInstance();
				StatManager.getSecondaryTracker().onEvent("0180020117");
				break;
			case 2:// 任务进行中暂停当前任务
				adapter.getJob(position).onPause();
				StatManager.getInstance();
				StatManager.getPrimaryTracker().onEvent("0180020117");
				StatManager.getInstance();
				StatManager.getSecondaryTracker().onEvent("0180020117");
				break;
			// Uses the same network checks as cases 5, 6 and 7; only the adapter call and the code
			// given to showDownloadDialog differ.
			case 3:
				if(NetworkUtils.isNetworkAvailable(adapter.context)) { // 网络 是否可用
					if(PrefsStore.getBoolean("setting_only_wifi_download", false)) { //仅 WIFI 下载开启
						if(NetworkUtils.isWifiAvailable(adapter.context)) { // wifi 是否可用
							adapter.startDownload(adapter.getJob(position));
						} else {
							adapter.showDownloadDialog(adapter.getJob(position), 3);
						}
					} else {
						adapter.startDownload(adapter.getJob(position));
					}
				} else {
					// With no network at all the job is left untouched and only a toast appears.
					Toast.makeText(adapter.context, "请检查网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:// 任务出错重试
				if(NetworkUtils.isNetworkAvailable(adapter.context)) { // 网络 是否可用
					if(PrefsStore.getBoolean("setting_only_wifi_download", false)) { //仅 WIFI 下载开启
						if(NetworkUtils.isWifiAvailable(adapter.context)) { // wifi 是否可用
							adapter.retryDownload(adapter.getJob(position));
						} else {
							adapter.showDownloadDialog(adapter.getJob(position), 5);
						}
					} else {
						adapter.retryDownload(adapter.getJob(position));
					}
				} else {
					Toast.makeText(adapter.context, "请检查网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				if(NetworkUtils.isNetworkAvailable(adapter.context)) { // 网络 是否可用
					if(PrefsStore.getBoolean("setting_only_wifi_download", false)) { //仅 WIFI 下载开启
						if(NetworkUtils.isWifiAvailable(adapter.context)) { // wifi 是否可用
							adapter.startDownload(adapter.getJob(position));
						} else {
							adapter.showDownloadDialog(adapter.getJob(position), 6);
						}
					} else {
						adapter.startDownload(adapter.getJob(position));
					}
				} else {
					Toast.makeText(adapter.context, "请检查网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:
				if(NetworkUtils.isNetworkAvailable(adapter.context)) { // 网络 是否可用
					if(PrefsStore.getBoolean("setting_only_wifi_download", false)) { //仅 WIFI 下载开启
						if(NetworkUtils.isWifiAvailable(adapter.context)) { // wifi 是否可用
							adapter.retryDownload(adapter.getJob(position));
						} else {
							adapter.showDownloadDialog(adapter.getJob(position), 7);
						}
					} else {
						adapter.retryDownload(adapter.getJob(position));
					}
				} else {
					Toast.makeText(adapter.context, "请检查网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
		// Runs even when the job lookup returned null or the state matched no case.
		adapter.notifyDataSetChanged();
	}
	
}
