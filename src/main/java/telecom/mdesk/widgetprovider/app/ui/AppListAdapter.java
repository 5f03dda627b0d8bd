/*
 * List adapter for the banner subject's apps, one row per app with an icon, a title, an info line
 * and an action button. Rows are added only through addApps. For each row, getView builds the info
 * text from the app's trial and integral flags. It hides the button when the same version is
 * installed. Otherwise it looks up a download job keyed by package, version name and version code.
 * Clicks start a download, an integral flow or an installed app when there is no job, or act on
 * the job's current state. Every click then sends message 1 to the activity's handler.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.cache.FreeSubManager;
import telecom.mdesk.widgetprovider.app.cache.InstalledInSubManager;
import telecom.mdesk.widgetprovider.app.common.AccountUtils;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.AppUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;
import telecom.mdesk.widgetprovider.app.common.SubjectJobQuery;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadJob;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppFreeSub;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppInSub;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

final class AppListAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	final V2BannerSubjectActivity activity;
	/**
	 * Starts empty rather than null; getApp and getCount still allow for a null list.
	 */
	private List<V2BoutiqueApp> apps = new ArrayList<V2BoutiqueApp>();

	public AppListAdapter(V2BannerSubjectActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A position outside the list throws IndexOutOfBoundsException; the null check covers only a
	 * null list.
	 */
	private V2BoutiqueApp getApp(int position) {
		return ((apps != null) ? apps.get(position) : null);
	}

	public List<V2BoutiqueApp> getApps() {
		return apps;
	}

	/**
	 * Appends rather than replaces, so repeated calls add up. addList must be non-null because its
	 * size is logged before anything else.
	 */
	public void addApps(List<V2BoutiqueApp> addList) {
		Logger.debug(V2BannerSubjectActivity.TAG, "addAppList size == " + addList.size());
		if (apps == null) {
			apps = new ArrayList<V2BoutiqueApp>();
		}
		apps.addAll(addList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps != null ? apps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when rows are added before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;
		// Child views are looked up once per new row and cached in the tag; recycled rows take
		// their holder back from the tag.
		if (convertView == null) {
			holder = new AppViewHolder(this);
			convertView = inflater.inflate(
					LayoutIds.v2_boutique_app_banner_subject_list_item, null);
			holder.icon = ((V2RemoteImageView) (convertView
					.findViewById(ViewIds.v2_boutique_banner_subject_list_item_icon)));
			holder.appName = ((TextView) (convertView
					.findViewById(ViewIds.v2_boutique_banner_subject_list_item_appname)));
			holder.info = ((TextView) (convertView
					.findViewById(ViewIds.v2_boutique_banner_subject_list_item_info)));
			holder.button = ((Button) (convertView
					.findViewById(ViewIds.v2_boutique_banner_subject_list_item_button)));
			holder.installed = ((TextView) (convertView
					.findViewById(ViewIds.v2_boutique_banner_subject_list_item_installed)));
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		// Any exception while binding is logged and swallowed, leaving the row with whatever it
		// showed before.
		try {
			final V2BoutiqueApp app = getApp(position);
			holder.icon.loadImage(app.icon, app.pkg);
			holder.appName.setText(app.title);
			String info = "";
			// isDown apps show 0 points. So do integral apps already recorded as a free sub for
			// this subject or installed locally. Other integral apps show integralAmountV.
			if(app.isDown) {
				info = "试玩" + SubjectJobQuery.getTrialDuration(app) + " |  赚 0  积分";
			} else if(app.isInIntegral == 1) {
				V2InstalledAppFreeSub installedApp = new V2InstalledAppFreeSub();
				installedApp.subjectId = activity.bannerSubject.subjectId;
				installedApp.packageName = app.pkg;
				
				boolean isInSub = FreeSubManager.getInstance().hasFreeSub(installedApp);
				boolean isLocalInstalled = AppUtils.isPackageInstalled(activity.activityContext, app.pkg);
				if(isInSub || isLocalInstalled) {
					info = "试玩" + SubjectJobQuery.getTrialDuration(app) + " |  赚 0  积分";
				} else {
					info = "试玩" + SubjectJobQuery.getTrialDuration(app) + " |  赚" + app.integralAmountV + " 积分";
				}
			} else if(app.isInIntegral == 0) {
				info = String.format(context
						.getString(StringIds.boutique_app_widget_banner_subject_download_count),
						StringUtils.formatTenThousand(app.downloadcount))
						+ " | " + StringUtils.formatSize(app.size);
			}
			
			holder.info.setText(info);

			// Only an install at this exact version code counts; an older or newer version still
			// shows the button.
			if (AppActions.isPackageVersionInstalled(context, app.pkg,
					app.vercode)) {
				holder.button.setVisibility(View.INVISIBLE);
				holder.installed.setVisibility(View.VISIBLE);
			} else {
				holder.button.setVisibility(View.VISIBLE);
				holder.installed.setVisibility(View.INVISIBLE);

				// The job key joins package, version name and version code with underscores; for
				// example "a.b", "1.0" and 3 give "a.b_1.0_3".
				final DownloadJob downloadJob = (DownloadJob) activity
						.getDownloadManager().getDownloadJob(
								app.pkg + "_" + app.vername + "_" + app.vercode);
				if (null == downloadJob) {
					Logger.debug(V2BannerSubjectActivity.TAG, app.title + ", 不存在相关下载任务");
					holder.button
							.setText(context
									.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install));

					holder.button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Logger.debug(V2BannerSubjectActivity.TAG, app.title + " installBtn clicked !");
								StatManager.getInstance().getEventRecorder().record("0180020156", app.title, app.pkg);
								StatManager.getInstance().getClickRecorder().record("0180020156", app.title, app.pkg);
								V2InstalledAppInSub installedApp = new V2InstalledAppInSub();
								installedApp.subjectId = app.subjectId;
								installedApp.packageName = app.pkg;
								installedApp.versionCode = (int) app.vercode;

							// only-wifi download setting
							if (PrefsStore.getBoolean(
									"setting_only_wifi_download", false)) {
								if (!NetworkUtils.isWifiConnected(context)) {
									V2BannerSubjectActivity
											.showMobileDataDialog(activity, app);
								} else {
									// Logged-out users on integral apps go to the integral
									// download flow. An app already recorded for this subject and
									// version is opened. Otherwise a typed download job is
									// created.
									if(app.isInIntegral == 1 && AccountUtils.isLoggedOut()) {
										V2BannerSubjectActivity.startIntegralDownload(activity, app);
									} else if(InstalledInSubManager.getInstance().
											isInSubRecorded(installedApp)){
										V2BannerSubjectActivity.openInstalledApp(activity, app);
									} else {
										AppActions.createTypedDownloadJob(activity.activityContext, 
												app, activity.tag, activity.typeId, 10000);
									}
								}
							} else {
								if(app.isInIntegral == 1 && AccountUtils.isLoggedOut()) {
									V2BannerSubjectActivity.startIntegralDownload(activity, app);
								} else if(InstalledInSubManager.getInstance().
										isInSubRecorded(installedApp)){
									V2BannerSubjectActivity.openInstalledApp(activity, app);
								} else {
									AppActions.createTypedDownloadJob(activity.activityContext, 
											app, activity.tag, activity.typeId, 10000);
								}
							}
							
							// Sent after every click, whichever branch ran, including the dialog
							// branch.
							if(activity.handler != null) {
								activity.handler.sendEmptyMessage(1);
							}
						}
					});
				} else {
					Logger.debug(V2BannerSubjectActivity.TAG,app.title + ", 已存在相关下载任务");
					// States 1 and 2 show downloading, 3 and 6 show paused, and 4, 5 and 7 show
					// install. Any other state keeps the text left from this row's last binding.
					switch (downloadJob.job_state) {
					case 1:
					case 2:
						Logger.debug(V2BannerSubjectActivity.TAG, downloadJob.getEntity().title
								+ ", 应用下载中...");
						holder.button
								.setText(context
										.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_downloading));

						break;
					case 3:
					case 6:
						Logger.debug(V2BannerSubjectActivity.TAG, downloadJob.getEntity().title
								+ ", 应用下载暂停中...");
						holder.button
								.setText(context
										.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause));
						break;
					case 4:
					case 5:
					case 7:
						Logger.debug(V2BannerSubjectActivity.TAG, downloadJob.getEntity().title
								+ ", 应用下载完成或者下载失败或者校验失败");
						holder.button
								.setText(context
										.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install));
						break;
					}

					// The state is read at click time, so a job that moved on since binding is
					// handled by its current state.
					holder.button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Jobs still running or paused send the user to the app manager.
							switch (downloadJob.job_state) {
							case 1:
							case 2:
							case 3:
							case 6:

								AppActions.openAppManager(context);
								break;
							case 4: // 完成
								// If the main download file is missing, the history file is used
								// instead; if neither exists, the click installs nothing.
								File destFile = downloadJob.getmHelper()
										.getDownloadFile(context, downloadJob);
								if (destFile == null || !destFile.exists()) {
									File idFile = downloadJob.getmHelper()
											.getHistoryDownloadFile(context,
													downloadJob);
									if (idFile != null && idFile.exists()) {
										AppActions.installApk(context, idFile);
									}
								} else {
									AppActions.installApk(context, destFile);
								}
								break;
							case 5:
							case 7:
								// States 5 and 7 retry only with a network available; otherwise a
								// toast asks the user to check it.
								if (NetworkUtils.isNetworkAvailable(context)) {
									downloadJob.onRetry();
								} else {
									Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
								}
								break;
							}
							if(activity.handler != null) {
								activity.handler.sendEmptyMessage(1);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			Logger.debug(V2BannerSubjectActivity.TAG, "getView() exception");
			e.printStackTrace();
		}
		return convertView;
	}
}
