package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.content.Context;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import telecom.mdesk.R;

/**
 * The text of a download row's button: what a tap will do in the job's state, or, while the job
 * waits or downloads (a tap does nothing then), what the row is doing.
 */
public final class DownloadStateTexts {
	private DownloadStateTexts() {
	}

	public static String getButtonText(Context context, DownloadBaseJob<?> job) {
		switch (job.getState()) {
		case 2:
			return context.getString(R.string.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading);
		case 3:
		case 6:
			return context.getString(R.string.store_state_continue);
		case 4:
			return context.getString(R.string.store_state_install);
		case 5:
		case 7:
			return context.getString(R.string.store_state_retry);
		default:
			return context.getString(R.string.store_state_waiting);
		}
	}
}
