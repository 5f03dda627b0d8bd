package telecom.mdesk.widgetprovider.app.dldmgr.app.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belrovio.downloadmgr.base.DownloadBaseHelper;
import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.io.File;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import telecom.mdesk.R;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.app.appmgr.ui.V2AppManagerActivity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;

/**
 * Where store downloads go (the app's files, boutique/apk, named package_version_code.apk) and the
 * notification of each job: its progress, paused, waiting for Wi-Fi, failed, or finished (tap to
 * install).
 */
public class DownloadHelper extends DownloadBaseHelper<Entity> {
	public static final String CHANNEL = "store_downloads";
	private static DownloadHelper instance;

	public static synchronized DownloadHelper getInstance() {
		if (instance == null) {
			instance = new DownloadHelper();
		}
		return instance;
	}

	@Override
	public Proxy getJavaProxy(String proxyHost, boolean isWiFiConnect) {
		return null;
	}

	@Override
	public Map<String, String> getHeadParameter() {
		return null;
	}

	@Override
	protected File getDownloadDir(Context context, DownloadBaseJob<Entity> job) {
		return new File(context.getFilesDir(), "boutique/apk");
	}

	@Override
	protected String getFileName(DownloadBaseJob<Entity> job) {
		return job.getId();
	}

	@Override
	protected String getFileSuffix(DownloadBaseJob<Entity> job) {
		return ".apk";
	}

	/** Where the older store kept a download: the package name alone. */
	@Override
	public File getHistoryDownloadFile(Context context, DownloadBaseJob<Entity> job) {
		return new File(getDownloadDir(context, job), job.getEntity().pkgName + ".apk");
	}

	static int notificationId(DownloadBaseJob<Entity> job) {
		return job.getId().hashCode();
	}

	private static NotificationManager manager(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm.getNotificationChannel(CHANNEL) == null) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.store_download_channel),
					NotificationManager.IMPORTANCE_LOW));
		}
		return nm;
	}

	private static void notify(Context context, DownloadBaseJob<Entity> job, String text, int progress, Intent open, boolean ongoing) {
		Notification.Builder builder = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(DrawableResourceIds.common_res_launcher_home_small)
				.setContentTitle(job.getEntity().title).setContentText(text).setOngoing(ongoing).setAutoCancel(!ongoing)
				.setContentIntent(PendingIntent.getActivity(context, notificationId(job), open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (progress >= 0) {
			builder.setProgress(100, progress, false);
		}
		manager(context).notify(notificationId(job), builder.build());
	}

	private static Intent appManager(Context context) {
		Intent intent = new Intent(context, V2AppManagerActivity.class);
		intent.setAction("v2appmanageractivity.action.notification");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void showNotifcation(DownloadBaseJob<Entity> job) {
		updateProgressNotifcation(job, job.getmProgress(), job.getContext(), false);
	}

	@Override
	public void cancelNotifcation(DownloadBaseJob<Entity> job) {
		manager(job.getContext()).cancel(notificationId(job));
	}

	@Override
	public void updatePausedNotifcation(Context context, DownloadBaseJob<Entity> job, boolean isWiFiConnected) {
		int text = job.getState() == 6 ? R.string.store_download_waiting_wifi : R.string.store_download_paused;
		notify(context, job, context.getString(text), job.getmProgress(), appManager(context), false);
	}

	@Override
	public void updateProgressNotifcation(DownloadBaseJob<Entity> job, int totalRead, Context context, boolean isWaitingWifi) {
		notify(context, job, context.getString(R.string.store_download_progress, totalRead), totalRead, appManager(context), true);
	}

	/** Finished (isSuccess: tapping installs the APK) or failed (tapping opens the app manager). */
	@Override
	public void updateFailNotifcation(Context context, DownloadBaseJob<Entity> job, boolean isSuccess) {
		if (isSuccess) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(StoreApkProvider.uriFor(context, getDownloadFile(context, job)), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			notify(context, job, context.getString(R.string.store_download_done), -1, install, false);
		} else {
			notify(context, job, context.getString(R.string.store_download_failed), -1, appManager(context), false);
		}
	}

	@Override
	public void updateWaitingWifiNotifcation(List<DownloadBaseJob<Entity>> jobs) {
		for (DownloadBaseJob<Entity> job : jobs) {
			updatePausedNotifcation(job.getContext(), job, false);
		}
	}
}
