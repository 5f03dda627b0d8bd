/*
 * Backs a list of finished downloads. The jobs come from the download manager singleton and are
 * shown in reverse of the manager's order by mirroring the index. Each row offers either an
 * install button or, in edit mode, a checkbox for multi-selection. Selection is kept in two shared
 * structures, checkedStates keyed by data index and selectedJobs, and every change is pushed to
 * the selection listener. The adapter registers itself as the manager's finished-job listener
 * whenever it fetches the manager. A finished job then triggers a broadcast, a list reload through
 * uiHandler and, with fast install on, an install attempt on a background thread.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.downloadmgr.base.DownloadBaseJob;
import com.belrovio.downloadmgr.base.DownloadBaseManager;
import com.belrovio.downloadmgr.base.IFinishedJobCountChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.ColorRes;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StyleIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.entity.AppManageMode;
import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;
import telecom.mdesk.widgetprovider.app.appmgr.install.InstalledAppUtils;
import telecom.mdesk.widgetprovider.app.appmgr.install.PackageUtils;
import telecom.mdesk.widgetprovider.app.appmgr.listener.DownloadJobListener;
import telecom.mdesk.widgetprovider.app.appmgr.ui.ConfirmDialog;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.ui.V2RemoteImageView;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.InstallBroadcaster;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;

public class DownloadedAppAdapter extends BaseAdapter implements IFinishedJobCountChangedListener {
	public static final String TAG = DownloadedAppAdapter.class.getSimpleName();
	private AppManageMode mode = AppManageMode.NORMAL_MODE;
	Context context;
	/**
	 * Checked flags keyed by index into downloadedJobs, not by list row; methods that take a row
	 * position mirror it first.
	 */
	SparseBooleanArray checkedStates;
	ArrayList<DownloadBaseJob<Entity>> downloadedJobs = null;
	DownloadJobListener selectionListener;
	/**
	 * Jobs currently ticked; the selection listener receives this same list object on every
	 * change, not a copy.
	 */
	List<DownloadBaseJob<Entity>> selectedJobs;
	/**
	 * Read only in onFinishedJobCountChanged, where false skips any automatic install after a
	 * download finishes.
	 */
	boolean fastInstall = false;
	
	ConfirmDialog editDialog;
	
	/**
	 * Bound to the looper of the thread that builds the adapter, so work posted from the
	 * background install thread runs there. Message 1 replaces downloadedJobs with the manager's
	 * current list and redraws; 4 shows the fast-install dialog built in the constructor; other
	 * codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
		
			case 1: // start refresh ui
				downloadedJobs = getDownloadManager().getAllDownloadedJobs();
				notifyDataSetChanged();
				break;
			case 4:
				editDialog.show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Takes an index into downloadedJobs, not a row position; returns null when the list is null
	 * or empty or the index is at or past its size.
	 */
	private DownloadBaseJob<Entity> getJob(int position) {
		if(downloadedJobs != null && downloadedJobs.size() > 0 && position < downloadedJobs.size()) {
			return (DownloadBaseJob<Entity>) downloadedJobs.get(position);
		}
		return null;
	}
	private Handler messageHandler;
	
	/**
	 * The handler passed in receives NO_D_RESOURCE or HAS_D_RESOURCE from every getCount call.
	 * Fetching the jobs through getDownloadManager also registers this adapter as the manager's
	 * finished-job listener. The dialog is only built here; it is shown later through uiHandler
	 * message 4.
	 */
	public DownloadedAppAdapter(Context context,Handler handler) {
		this.context = context;
		messageHandler = handler;
		this.downloadedJobs = getDownloadManager().getAllDownloadedJobs();
		checkedStates = new SparseBooleanArray();
		selectedJobs = new ArrayList<DownloadBaseJob<Entity>>();
		setMode(AppManageMode.NORMAL_MODE);
		
		showFastInstallDialog();
	}
	
	/**
	 * Each button first clears the is_first_start_download flag and then stores the choice under
	 * fast_install; only the positive button records a stat event on both trackers.
	 */
	final void showFastInstallDialog() {
		
		editDialog = new ConfirmDialog(this.context);
		editDialog.setTitle("启用快速安装");
		editDialog.setMessage("启用后可大大提高应用的安装速度");
		editDialog.setNegativeButton("暂不启用", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefsStore.putBoolean("is_first_start_download", false);
				PrefsStore.putBoolean("fast_install", false);
			}
		});
		editDialog.setPositiveButton("启用(强烈推荐)", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefsStore.putBoolean("is_first_start_download", false);
				PrefsStore.putBoolean("fast_install", true);
				StatManager.getInstance();
				StatManager.getPrimaryTracker().onEvent("0180020139");
				StatManager.getInstance();
				StatManager.getSecondaryTracker().onEvent("0180020139");
			}
		});
		int animationStyle = StyleIds.popupwindowAnim;
		PopupWindow popupWindow = editDialog.popupWindow;
		this.context.getResources().getColor(ColorRes.boutique_app_appmgrv2_dialog_important);
	}

	/**
	 * Re-registers this adapter as the listener on every call before returning the singleton, so
	 * any method that reaches the manager also renews the registration.
	 */
	final DownloadBaseManager<Entity> getDownloadManager() {
		DownloadManager.getInstance(this.context).setOnFinishedJobCountChangedListener(this);
		return DownloadManager.getInstance(this.context);
	}
	
	public final AppManageMode getMode() {
		return mode;
	}

	/**
	 * Status 101 looks for the first downloaded job whose package name, version name and version
	 * code all equal the installed package. If the setting_del_installed_apk preference is true
	 * (its default), that job is dropped from this adapter's list only. Status 102 only logs. Any
	 * exception in the lookup or comparisons is printed and swallowed, and the list is redrawn in
	 * every case.
	 */
	public final void onPackageChanged(Context context, String packageName, int status) {
		try {
			if (status == 101) {
				Logger.debug(TAG, "package add: " + packageName);
				if(downloadedJobs == null) {
					downloadedJobs = getDownloadManager().getAllDownloadedJobs();
				}
				InstalledApp installedApp = InstalledAppUtils.getInstalledApp(context, packageName);
				for(DownloadBaseJob<Entity> downloadJob : downloadedJobs) {
					Entity mEntity = downloadJob.getEntity();
					if(mEntity.pkgName.equals(packageName) 
							&& mEntity.verName.equals(installedApp.getmVersionName())
							&& mEntity.verCode == installedApp.getmVersionCode()) {
						final boolean isDeleteAPK = PrefsStore.getBoolean("setting_del_installed_apk", true);
						if(isDeleteAPK) { // delete installed apk, default is true
							Logger.debug(TAG, "isDeleteAPK=true");
							downloadedJobs.remove(downloadJob);
						}
						// Stopping right after the remove keeps the for-each loop from advancing
						// its iterator over a list it just changed, which would throw
						// ConcurrentModificationException.
						break;
					}
				}
			} else if(status == 102) {
				Logger.debug(TAG, "package remove: " + packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}
	
	public final void setSelectionListener(DownloadJobListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	/**
	 * Redraws at once so the rows switch between install button and checkbox.
	 */
	public final void setMode(AppManageMode mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}
	public final void setFastInstall(boolean fastInstall) {
		this.fastInstall = fastInstall;
	}
	
	/**
	 * Row positions are mirrored to data indexes the same way getView does it: with 5 jobs, row 0
	 * reads index 4 and row 4 reads index 0.
	 */
	public final boolean isChecked(int position) {
		int pos = getCount() -1 - position;
		return checkedStates.get(pos);
	}
	/**
	 * Walks data indexes directly, so no mirroring is needed; selectedJobs is rebuilt from scratch
	 * in data order.
	 */
	public final void selectAll() {
		selectedJobs.clear();
		final int count = getCount();
		for (int i = 0; i < count; i++) {
			checkedStates.put(i, true);
			selectedJobs.add(getJob(i));
		}
		selectionListener.onJobsLoaded(selectedJobs);
		notifyDataSetChanged();
	}
	/**
	 * The contains check keeps a job from being added twice. selectionListener is called
	 * unconditionally, so it must be set before any selection method runs.
	 */
	public final void select(int position) {
		int pos = getCount() -1 - position;
		checkedStates.put(pos, true);
		if (!selectedJobs.contains(getJob(pos))) {
			selectedJobs.add(getJob(pos));
			Logger.debug(TAG, "选中了" + getJob(pos).getEntity().title);
			Logger.debug(TAG, "当前多选数量：" + selectedJobs.size());
		}
		selectionListener.onJobsLoaded(selectedJobs);
		notifyDataSetChanged();
	}
	/**
	 * The do-while writes index 0 as false even when the list is empty, then one entry for each
	 * remaining index.
	 */
	public final void deselectAll() {
		selectedJobs.clear();
		final int count = getCount();
		int i = 0;
		do {
			checkedStates.put(i, false);
		} while (++i < count);
		selectionListener.onJobsLoaded(selectedJobs);
		notifyDataSetChanged();
	}
	public final void deselect(int position) {
		int pos = getCount() -1 - position;
		checkedStates.put(pos, false);
		if (selectedJobs.contains(getJob(pos))) {
			selectedJobs.remove(getJob(pos));
			Logger.debug(TAG, "取消了选中的" + getJob(pos).getEntity().title);
		}
		selectionListener.onJobsLoaded(selectedJobs);
		notifyDataSetChanged();
	}
	/**
	 * Unlike the other selection methods, this reloads the list from the manager through uiHandler
	 * message 1 rather than only redrawing.
	 */
	public final void clearSelection() {
		checkedStates.clear();
		selectedJobs.clear();
		selectionListener.onJobsLoaded(selectedJobs);
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * downloadedJobs must be non-null here. Each call also posts NO_D_RESOURCE (empty) or
	 * HAS_D_RESOURCE to the constructor's handler. getCount also runs from getView, isChecked and
	 * the selection methods, so that handler receives these messages often.
	 */
	@Override
	public int getCount() {
		if(downloadedJobs.size() <= 0){
			messageHandler.sendEmptyMessage(NO_D_RESOURCE);
		}else{
			messageHandler.sendEmptyMessage(HAS_D_RESOURCE);
		}
		return downloadedJobs.size();
	}

	@Override
	public Object getItem(int position) {
		return getJob(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 3 jobs, row 0 binds data index 2 and row 2 binds index 0.
		int pos = getCount() - 1 - position; // 倒序
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(LayoutIds.v2_boutique_app_appmgr_downloaded_item, null);
			holder = new ViewHolder(this);
			holder.icon = (V2RemoteImageView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloaded_icon);
			holder.name = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloaded_name);
			holder.size = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloaded_size);
			holder.state = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_downloaded_state);
			holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.boutique_appmgrv2_downloaded_checkbox);
			holder.actionButton = (Button) convertView.findViewById(ViewIds.boutique_appmgrv2_downloaded_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a null job from getJob reaching getEntity, is
		// logged and the view is returned as far as it was bound.
		try {
			final DownloadBaseJob<Entity> job = getJob(pos);
			final Entity entity = job.getEntity();
			holder.icon.setDefaultImage(DrawableResourceIds.common_res_default_app_icon);
			holder.icon.loadImage(entity.iconUrl, entity.pkgName);
			holder.name.setText(entity.title);
			holder.size.setText(StringUtils.formatSize(job.getmTotalSize()));
			holder.state.setText(entity.verName);
			holder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 安装
					File destPath = job.getmHelper().getDownloadFile(context, job);
					// Tries the current download file first, then the history file; only when
					// neither exists does it show a toast instead of installing.
					if (destPath == null || !destPath.exists()) {
						File historyPath = job.getmHelper().getHistoryDownloadFile(context, job);
						if(historyPath != null && historyPath.exists()) {
							AppActions.installApk(context, historyPath);
							StatManager.getInstance();
							StatManager.getPrimaryTracker().onEvent("0180020119");
							StatManager.getInstance();
							StatManager.getSecondaryTracker().onEvent("0180020119");
						} else {
							Toast.makeText(context, "提示：找不到安装包", Toast.LENGTH_SHORT).show();
						}
					} else {
						AppActions.installApk(context, destPath);
						StatManager.getInstance();
						StatManager.getPrimaryTracker().onEvent("0180020119");
						StatManager.getInstance();
						StatManager.getSecondaryTracker().onEvent("0180020119");
					}
				}
			});
			if (mode == AppManageMode.EDIT_MODE) {
				holder.actionButton.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// The listener is attached before setChecked. When a recycled checkbox changes
				// state, the change then updates this row's job and index rather than the job the
				// view showed before.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							if (!selectedJobs.contains(job)) {
								selectedJobs.add(job);
								Logger.debug(TAG, "选中了" + entity.title);
								Logger.debug(TAG, "当前多选数量：" + selectedJobs.size());
							}
							// pos is the mirrored data index captured for this row, matching how
							// isChecked reads it.
							checkedStates.put(pos, true);
						} else {
							if (selectedJobs.contains(job)) {
								selectedJobs.remove(job);
								Logger.debug(TAG, "撤销已选中的" + entity.title);
							}
							checkedStates.put(pos, false);
						}
						selectionListener.onJobsLoaded(selectedJobs);
					}
				});
				holder.checkBox.setChecked(checkedStates.get(pos));
			} else if (mode == AppManageMode.NORMAL_MODE) {
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.actionButton.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			Logger.debug(TAG, "null exception");
			e.printStackTrace();
		} catch (Exception e) {
			Logger.debug(TAG, "exception");
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void onFinishedJobCountChanged(String url) {
		Logger.debug(TAG, "finished job count changed");
		final DownloadBaseJob<Entity> downloadJob = getDownloadManager().getDownloadJob(url);
		if(downloadJob != null) {
			if (downloadJob.getState() == 4) {
				Logger.debug(TAG, "download successfully: " + downloadJob.getEntity().title);
				Logger.debug(TAG, "onFinishedJobCountChanged: 准备发送弹金蛋广播");
				InstallBroadcaster.send(context, downloadJob.getEntity().pkgName);
				// Posted so the reload and redraw run on uiHandler's thread.
				uiHandler.sendEmptyMessage(1);
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (fastInstall) {
							if (PackageInfoUtils.isRooted() && 
									!PrefsStore.getBoolean("setting_fast_install_with_root", false) 
									&& PrefsStore.getBoolean("is_root_tip_dialog_first_time_shown", true)) {
								Logger.debug(TAG, "if device is rooted, but this application isn't granted root permission, show dialog.");
								// The background thread must not show UI itself, so it posts
								// message 4 and uiHandler shows the dialog.
								uiHandler.sendEmptyMessage(4);
							}
							else if (PackageInfoUtils.isRooted() && 
									PrefsStore.getBoolean("setting_fast_install_with_root", false)){
								PackageUtils.installSilently(BoutiqueApplication.instance,
										downloadJob.getmHelper().getDownloadFile(context, downloadJob).getAbsolutePath());
							}//ROOT权限安装
							else if (!PackageInfoUtils.isRooted() || 
									!PrefsStore.getBoolean("setting_fast_install_with_root", false)){
								PackageUtils.openApkFile(BoutiqueApplication.instance,
										downloadJob.getmHelper().getDownloadFile(context, downloadJob).getAbsolutePath());
							}// 正常安装
						}
					}
				}).start();
			} else if(downloadJob.getState() == 5) {
				Logger.debug(TAG, "download failed: " + downloadJob.getEntity().title);
			}
		}
	}
	/**
	 * msg.what codes that getCount posts to the constructor's handler: 1 for an empty list, 2
	 * otherwise.
	 */
	private static final int NO_D_RESOURCE = 1;
	private static final int HAS_D_RESOURCE =2;
}
