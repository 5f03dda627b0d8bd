package telecom.mdesk.widgetprovider.app.dldmgr.app.impl;

import android.content.Context;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;

/** A store download; with "Wi-Fi only" set it waits (state 6) while the phone is not on Wi-Fi,
 * unless the user starts it on mobile data. */
public class DownloadJob extends DownloadBaseJob<Entity> {
	public DownloadJob() {
	}

	public DownloadJob(Context context, DownloadHelper helper, Entity entity, String id, String url, String fileMd5) {
		super(context, helper, entity, id, url, fileMd5);
	}

	@Override
	protected boolean isWifiRequired() {
		return PrefsStore.getBoolean("setting_only_wifi_download", false);
	}
}
