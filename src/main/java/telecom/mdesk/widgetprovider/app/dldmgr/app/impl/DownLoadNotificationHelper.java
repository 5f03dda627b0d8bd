package telecom.mdesk.widgetprovider.app.dldmgr.app.impl;

import android.content.Context;
import android.widget.Toast;

import telecom.mdesk.R;

/** Tells the user that a download started (or continued). */
public final class DownLoadNotificationHelper {
	private DownLoadNotificationHelper() {
	}

	public static void showNotification(Context context, String title, boolean resumed) {
		Toast.makeText(context, context.getString(resumed ? R.string.store_download_resumed : R.string.store_download_started, title),
				Toast.LENGTH_SHORT).show();
	}
}
