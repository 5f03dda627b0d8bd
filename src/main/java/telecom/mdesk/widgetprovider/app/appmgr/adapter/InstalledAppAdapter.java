/*
 * Feeds a ListView with rows for installed apps. Each row shows an icon, a name, a version or
 * download status line and one action button. The button's label and click behaviour depend on
 * whether the app has a pending update and on the state of that update's download job. Updatable
 * apps are moved to the front of the list once the update list arrives, and each row looks up its
 * update and download job again on every bind. In edit mode rows show a checkbox, and the
 * selection is kept twice: as position flags in checkedStates and as the selected InstalledApp
 * objects, with every change reported to the selection listener. setSelectionListener must be
 * called before any selection method or edit-mode check, since the listener is invoked without a
 * null check.
 */
package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.ColorRes;
import telecom.mdesk.widgetprovider.DrawableResourceIds;
import telecom.mdesk.widgetprovider.LayoutIds;
import telecom.mdesk.widgetprovider.StringIds;
import telecom.mdesk.widgetprovider.StyleIds;
import telecom.mdesk.widgetprovider.ViewIds;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.appmgr.listener.DownloadSelectionListener;
import telecom.mdesk.widgetprovider.app.appmgr.entity.AppManageMode;
import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.appmgr.ui.ConfirmDialog;
import telecom.mdesk.widgetprovider.app.common.AppActions;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.common.StringUtils;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownLoadNotificationHelper;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadJob;
import telecom.mdesk.widgetprovider.app.dldmgr.app.impl.DownloadManager;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

/**
 * 已安装应用Adapter
 */
public class InstalledAppAdapter extends BaseAdapter{

    static final String TAG = InstalledAppAdapter.class.getSimpleName();
    
    Context context;

    /**
     * The caller's list is kept by reference, so moveUpdatableAppsToTop reorders the caller's own
     * list; getCount and getInstalledApp treat null as empty.
     */
    private List<InstalledApp> installedApps;

    /**
     * Stays null until setUpdatableApps; while null every row is rendered as not updatable.
     */
    private List<UpdatableApp> updatableApps;
    
    /**
     * Holder of the row most recently bound, overwritten on each getView call; click listeners
     * capture local values rather than reading it later.
     */
    private InstalledAppViewHolder holder;

    /**
     * Handed to download jobs through setContainer2; the render path passes it only when non-null,
     * while the upgrade click paths pass it as it is.
     */
    ListView mParentListView;
    
    /**
     * When true, the launch button of a non-updatable row does nothing.
     */
    boolean itemClickDisabled = false;
    
    private AppManageMode mode = AppManageMode.NORMAL_MODE;
    
    /**
     * 应用标识，判定是否选中
     */
    SparseBooleanArray checkedStates;
    
    /**
    * 已选中的应用
    */
    List<InstalledApp> selectedApps;
    
    /**
     * Called with selectedApps after every selection change; no method checks it for null.
     */
    DownloadSelectionListener selectionListener;
    
    /**
     * Created on the first upgrade click made off Wi-Fi with the Wi-Fi-only setting on, then
     * reused by all rows and retitled before each show.
     */
    ConfirmDialog dialog;
    
    /**
     * Starts in normal mode with nothing selected; the selection listener and parent list view
     * must be set separately.
     */
    public InstalledAppAdapter(Context context, List<InstalledApp> installedApps){
    	this.context = context;
    	this.installedApps = installedApps;
    	checkedStates = new SparseBooleanArray();
    	selectedApps = new ArrayList<InstalledApp>();
    	setMode(AppManageMode.NORMAL_MODE);
    }
    
    /**
     * 把可升级的其实已安装的应用移到数据前端
     * @param installedApps
     * @param updatableApps
     */
    static private void moveUpdatableAppsToTop(List<InstalledApp> installedApps, List<UpdatableApp> updatableApps){
   		Logger.debug(TAG, "InstalledAppList size: " + installedApps.size());
  	
    	// For each update, the first installed app with the same package is inserted at index 0
    	// and its old slot, now shifted to i + 1, is removed, so a later update ends up above an
    	// earlier one. Example: installed [A, B, C] with updates [C, B] gives [C, A, B]; then B at
    	// index 2 is inserted to make [B, C, A, B], and index 3 is removed, leaving [B, C, A].
    	// Updates with no installed match change nothing.
    	for(UpdatableApp updatableApp:updatableApps){
    		for(int i = 0; i < installedApps.size(); i++){
    			if(updatableApp.pkg.equals(installedApps.get(i).getmPgkName())){
    				installedApps.add(0, installedApps.get(i));
    				installedApps.remove(i + 1);
    				break;
    			}
    		}
    	}
    }
    
    public AppManageMode getMode() {
		return mode;
	}
    
    public void setParentListView(ListView mParentListView) {
		this.mParentListView = mParentListView;
	}

	/**
	 * Swaps in a new list without moving updatable apps to the top and without touching the
	 * selection, which stays keyed by position; a null list throws at the log call.
	 */
	public void setInstalledApps(List<InstalledApp> installedAppList){
    	this.installedApps = installedAppList;
    	Logger.debug(TAG, "InstalledAppList size: " + installedAppList.size());
        notifyDataSetChanged();
	}

	public void setSelectionListener(DownloadSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Rows switch between the action button and the checkbox on the next bind; the selection is
	 * kept when the mode changes.
	 */
	public void setMode(AppManageMode mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}
    
    /**
     * 应用是否选中
     * 
     * @param position 选中应用的位置
     * @return 是否选中
     */
    public boolean isChecked(int position){
    	// Positions never written read as false.
    	return checkedStates.get(position);
    }
    
    /**
     * 全选
     */
    public void selectAll(){
    	// The list is rebuilt from every row rather than merged, so no app is added twice; every
    	// position from 0 to getCount() - 1 is flagged true.
    	selectedApps.clear();
    	final int size = getCount();
    	for (int i=0;i<size;i++) {
    		checkedStates.put(i, true);
    		selectedApps.add(getInstalledApp(i));
		}
    	selectionListener.onSelectionChanged(selectedApps);
    	notifyDataSetChanged();
    }
    
    /**
     * 单个选中
     */
    public void selectItem(int position){
    	checkedStates.put(position, true);
    	// contains keeps an app from being listed twice when an already selected row is selected
    	// again.
    	if(!selectedApps.contains(getInstalledApp(position))){
    		selectedApps.add(getInstalledApp(position));
    		Logger.debug(TAG, "选中了" + getInstalledApp(position).getmAppName());
    	}
    	selectionListener.onSelectionChanged(selectedApps);
    	notifyDataSetChanged();
    }
    
    /**
     * Both this list and installedApps must be non-null, since their sizes are read; the reorder
     * is applied in place before the view refreshes.
     */
    public void setUpdatableApps(List<UpdatableApp> updatableAppList){
    	this.updatableApps = updatableAppList;
    	Logger.debug(TAG, "UpdatableAppList size: " + updatableApps.size());
    	//把可升级的其实已安装的应用移到数据前端
    	moveUpdatableAppsToTop(this.installedApps, this.updatableApps);
    	notifyDataSetChanged();
    }
    
    /**
     * 全不选
     */
    public void deselectAll(){
    	// Every current position is set to false rather than the array being cleared, so entries
    	// past getCount stay as they were.
    	selectedApps.clear();
    	final int size = getCount();
    	for (int i=0;i<size;i++) {
    		checkedStates.put(i, false);
		}
    	selectionListener.onSelectionChanged(selectedApps);
    	notifyDataSetChanged();
    }
    
    /**
     * 取消单个选中
     */
    public void deselectItem(int position){
    	checkedStates.put(position, false);
    	if(selectedApps.contains(getInstalledApp(position))){
    		selectedApps.remove(getInstalledApp(position));
    		Logger.debug(TAG, "取消了选中的" + getInstalledApp(position).getmAppName());
    	}
    	selectionListener.onSelectionChanged(selectedApps);
    	notifyDataSetChanged();
    }
    
    public InstalledApp getInstalledApp(int position){
    	// Returns null for a null list or an index outside 0 to size - 1 instead of throwing.
    	return installedApps != null && position >= 0 && position < installedApps.size() ? installedApps.get(position) : null;
    }
    
    /**
     * 清除选择
     */
    public void clearSelection(){
    	// Unlike deselectAll, this also drops flags for positions past the current list size, and
    	// it does not refresh the list.
    	checkedStates.clear();
    	selectedApps.clear();
    	selectionListener.onSelectionChanged(selectedApps);
    }
    
    @Override
	public int getCount() {
		return installedApps != null ? installedApps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getInstalledApp(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when moveUpdatableAppsToTop reorders the list.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy for the checkbox listener, which writes checkedStates at this row's position.
		final int index = position;
		// convertView是当前没有显示到屏幕上item的对象，可复用
		if (convertView == null) {
			holder = new InstalledAppViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(LayoutIds.v2_boutique_app_appmgr_installed_item, null);
			holder.icon = (ImageView) convertView.findViewById(ViewIds.boutique_appmgrv2_installed_icon);
			holder.name = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_installed_name);
			holder.state = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_installed_state);
			holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.boutique_appmgrv2_installed_checkbox);
			holder.downloadState = (TextView) convertView.findViewById(ViewIds.boutique_appmgrv2_installed_download_state);
			holder.actionButton = (Button) convertView.findViewById(ViewIds.boutique_appmgrv2_installed_btn);
			// The holder is stored under a resource key, so the plain tag stays free for the
			// string tags set below.
			convertView.setTag(ViewIds.v2_install_tag_id_convert_holder,holder);
		} else {
			holder = (InstalledAppViewHolder) convertView.getTag(ViewIds.v2_install_tag_id_convert_holder);
		}

		// Recycled rows keep the previous row's visibility, so the three optional views are hidden
		// first and each branch reveals what it needs.
		holder.actionButton.setVisibility(View.GONE);
		holder.downloadState.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.GONE);
		
		InstalledApp app = getInstalledApp(position);
		
		if(app != null){
			final String pkg = app.getmPgkName();
			UpdatableApp updatableApp = null;

			// Linear search by package; the first update with a matching pkg wins, and an empty
			// package never matches.
			if(updatableApps != null && updatableApps.size() > 0 && !TextUtils.isEmpty(pkg)){
				for(UpdatableApp item: updatableApps){
					if(item.pkg.equals(pkg)){
						updatableApp = item;
						break;
					}
				}
			}

			// 图标
			if(app.getmAppIcon() != null){
				holder.icon.setImageDrawable(app.getmAppIcon());
			}else{
				holder.icon.setImageResource(DrawableResourceIds.common_res_default_app_icon);
			}

			// 名称
			if(!TextUtils.isEmpty(app.getmAppName())){
				holder.name.setText(app.getmAppName());    //仅是提取应用程序名称
			}

			// 正在下载时不显示操作按钮
			boolean isDownloading = false;
			if (updatableApp != null) { // 该应用可升级
				Logger.debug(TAG, "应用可升级");
				// Builds the id the download manager is queried with: for example, package
				// com.example.app, version 2.1 and code 21 give com.example.app_2.1_21. The row's
				// plain tag carries it with a prefix.
				String tmpJobId = updatableApp.pkg + "_" + updatableApp.vername + "_"
						+ updatableApp.vercode;
				Logger.debug(TAG, "tmpJobId: " + tmpJobId);
				convertView.setTag("install_prefix_convertview"+tmpJobId);
				final DownloadManager downloadManager = DownloadManager
						.getInstance(context);
				final DownloadBaseJob downloadJob = downloadManager
						.getDownloadJob(tmpJobId);
				if (downloadJob != null) {
					Logger.debug(TAG, "应用可升级，下载任务不为空");
					if(mParentListView != null){
						Logger.debug(TAG, "mParentListView is not null");
						downloadJob.setContainer2(mParentListView);
					}else{
						Logger.debug(TAG, "mParentListView is null");
					}
					
					// A state-4 job is set to state 5 before rendering when its download file and
					// history file both resolve to non-null paths that no longer exist; a null
					// file from either lookup leaves state 4 as it is.
					if(4 ==downloadJob.getState()){
						File downloadFile = downloadJob.getmHelper().getDownloadFile(context, downloadJob);
						if(downloadFile != null && !downloadFile.exists()){
							File historyDownloadFile = downloadJob.getmHelper().getHistoryDownloadFile(context, downloadJob);
							if(historyDownloadFile != null && !historyDownloadFile.exists()){
								downloadJob.setState(5,
								false, false);
							}
						}
					}
					int job_state = downloadJob.job_state;
					switch (job_state) {
					// States 2, 1, 3 and 6 all show the downloading line and set isDownloading,
					// which keeps the action button hidden later in normal mode; only state 2
					// shows a percentage.
					case 2: // 下载
						holder.state.setText("正在下载  "+((Entity)downloadJob.getEntity()).title+" ···");
						holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_appmgrv2_install_item_normal));

						holder.downloadState.setVisibility(View.VISIBLE);
						int pro = downloadJob.getmProgress();
						holder.downloadState.setText(pro + "%");

						isDownloading = true;
						break;

						case 1:  //等待下载
						holder.actionButton.setVisibility(View.GONE);
						holder.checkBox.setVisibility(View.GONE);
						
						holder.state.setText("正在下载  "+((Entity)downloadJob.getEntity()).title+" ···");
						holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_appmgrv2_install_item_normal));

						holder.downloadState.setVisibility(View.VISIBLE);
						holder.downloadState.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_waiting));

						isDownloading = true;
						break;
						
						case 3: // 暂停
						holder.state.setText("正在下载  "+((Entity)downloadJob.getEntity()).title+" ···");
						holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_appmgrv2_install_item_normal));

						holder.downloadState.setVisibility(View.VISIBLE);
						holder.downloadState.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause));

						isDownloading = true;
						break;
						
						// Rendered exactly like state 3, with the pause label.
						case 6:
						holder.state.setText("正在下载  "+((Entity)downloadJob.getEntity()).title+" ···");
						holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_appmgrv2_install_item_normal));

						holder.downloadState.setVisibility(View.VISIBLE);
						holder.downloadState.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_pause));

						isDownloading = true;
						break;
						// Shows the upgrade label with the state line in red; a click here, as in
						// state 5, retries the job when a network is available.
						case 7: // 校验失败
							holder.actionButton.setVisibility(View.VISIBLE);
							holder.actionButton.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade));
							
							holder.checkBox.setVisibility(View.INVISIBLE);
							holder.downloadState.setVisibility(View.GONE);
							
							holder.state.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_verify_failed));
							holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_red));
							
							break;

						// The button offers launch when the package at the entity's version code
						// is already installed, and install otherwise; the checkbox is INVISIBLE
						// rather than GONE, so the row keeps its layout.
						case 4: // 下载完成
							holder.actionButton.setVisibility(View.VISIBLE);
							holder.checkBox.setVisibility(View.INVISIBLE);
							holder.downloadState.setVisibility(View.GONE);
							
							holder.state.setText("新版本已下载，点击安装");
							holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_appmgrv2_install_item_green));
							
							if(AppActions.isPackageVersionInstalled(context, ((Entity)downloadJob.getEntity()).pkgName, Long.valueOf(((Entity)downloadJob.getEntity()).verCode))){ //判断是否已安装了
								holder.actionButton.setTextColor(Color.parseColor("#494949"));
								holder.actionButton.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_launch));
							}else{
								holder.actionButton.setTextColor(Color.parseColor("#009A00"));
								holder.actionButton.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_install));
							}
							
							break;
						case 5: // 下载失败
							holder.actionButton.setVisibility(View.VISIBLE);
							holder.actionButton.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade));
							
							holder.checkBox.setVisibility(View.INVISIBLE);
							holder.downloadState.setVisibility(View.GONE);
							
							holder.state.setText("升级失败，请重试!");
							holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_red));
							
							break;
						default:
							break;
						}
					holder.actionButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The state is read at click time, not the state the row was drawn
							// with, so a job that changed since the last bind gets the action of
							// its current state; states other than 4, 5 and 7 ignore the click.
							switch (downloadJob.job_state) {
							case 4:
								if(AppActions.isPackageVersionInstalled(context, ((Entity)downloadJob.getEntity()).pkgName, Long.valueOf(((Entity)downloadJob.getEntity()).verCode))){
									AppActions.openApp(context, ((Entity)downloadJob.getEntity()).pkgName);
								}else{
									// Installs from the download file, falling back to the history
									// file when the first is null or missing; if neither exists,
									// the click does nothing.
									File downloadFile = downloadJob.getmHelper().getDownloadFile(context, downloadJob);
									if(downloadFile == null || !downloadFile.exists()){
										File historyDownloadFile = downloadJob.getmHelper().getHistoryDownloadFile(context, downloadJob);
										if(historyDownloadFile != null && historyDownloadFile.exists()){
											AppActions.installApk(context, historyDownloadFile);
										}
									}else{
										AppActions.installApk(context, downloadFile);
									}										
								}	
								break;
							case 5:
								if (NetworkUtils.isNetworkAvailable(context)) {
									downloadJob.onRetry();
								} else {
									Toast.makeText(context, "请检查网络！",
												Toast.LENGTH_SHORT).show();
								}
								break;
							case 7:
								if (NetworkUtils.isNetworkAvailable(context)) {
									downloadJob.onRetry();
								} else {
									Toast.makeText(context, "请检查网络！",
											Toast.LENGTH_SHORT).show();
								}
								break;
							default:
								break;
							}
							
						}
					});

			
				} else {
					// No job yet, so the row offers an upgrade.
					holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_appmgrv2_install_item_green));
					
					// When both names are set and differ, the line reads old升级至new, for example
					// 1.0升级至1.1; equal names add the version codes, for example 1.0(10)升级至1.0(11).
					if(!TextUtils.isEmpty(app.getmVersionName()) && !TextUtils.isEmpty(updatableApp.vername)){
						if(!app.getmVersionName().equals(updatableApp.vername)){
							holder.state.setText(app.getmVersionName() + "升级至" + updatableApp.vername);
						}else{
							holder.state.setText(app.getmVersionName() + "(" + app.getmVersionCode() + ")" + "升级至" + updatableApp.vername + "(" + updatableApp.vercode + ")");
						}
					}

					
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionButton.setTextColor(Color.parseColor("#009A00"));
					holder.actionButton.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_upgrade));
					final UpdatableApp upgradeApp = updatableApp;
					
					holder.actionButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Without a network only a toast is shown. With the Wi-Fi-only setting
							// on and no Wi-Fi, the download waits for confirmation in the shared
							// dialog; otherwise the job is created at once.
							if (NetworkUtils.isNetworkAvailable(context))
							{
								if (PrefsStore.getBoolean("setting_only_wifi_download", false))
								{
									if (!NetworkUtils.isWifiConnected(context)) //没有wifi网络
									{
										// The single dialog is reused and its buttons are re-bound
										// on each click, so its confirm action uses the app of the
										// row clicked last.
										if (dialog == null)
										{
											dialog = new ConfirmDialog(context);
										}
										dialog.setTitle("正在使用2G/3G网络");
										dialog.setMessage("即将使用2G/3G网络下载\n " +  upgradeApp.title + "  " + StringUtils.formatSize(upgradeApp.packSize) + "\n现在下载可能会产生较高的流量费用");
										dialog.setCancelButton("有了wifi再下载", new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												// The same event id is sent to both trackers, here
												// and in the other branches.
												StatManager.getInstance();
												StatManager.getPrimaryTracker().onEvent("0180020123");
												StatManager.getInstance();
												StatManager.getSecondaryTracker().onEvent("0180020123");

												dialog.dismiss();
											}
										});
										dialog.setConfirmButton("立即开始", new View.OnClickListener()
										{
											@Override
											public void onClick(View v){
												// A null job skips the list binding, the resume call
												// and the notification, but the stats and the
												// refresh still run.
												DownloadJob downloadJob = AppActions.createDownloadJob(context, upgradeApp);
												if(downloadJob != null){
													downloadJob.setContainer2(mParentListView);
													if (NetworkUtils.isWifiConnected(BoutiqueApplication.appContext))
													{
														downloadJob.setIsWifi(true);
													}
													downloadJob.onResume();
												}
												
												StatManager.getInstance();
												StatManager.getPrimaryTracker().onEvent("0180020122");
												StatManager.getInstance();
												StatManager.getSecondaryTracker().onEvent("0180020122");
												
												// Rebinds the rows so each looks up its download job
												// again.
												notifyDataSetChanged();
												dialog.dismiss();
												if(downloadJob!=null){
													DownLoadNotificationHelper.showNotification(context, ((Entity)downloadJob.getEntity()).title, false);
												}
											}
										});
										context.getResources().getColor(ColorRes.boutique_app_appmgrv2_dialog_important);
										int animStyle = StyleIds.popupwindowAnim;
										PopupWindow popupWindow = dialog.popupWindow;
										dialog.show();
									}
									else
									{
										// On Wi-Fi with the setting on, the job is flagged as
										// Wi-Fi and announced by a notification; this path does
										// not call onResume.
										DownloadJob downloadJob = AppActions.createDownloadJob(context, upgradeApp);
										if(downloadJob != null){
											downloadJob.setContainer2(mParentListView);
											if (NetworkUtils.isWifiConnected(BoutiqueApplication.appContext))
											{
												downloadJob.setIsWifi(true);
											}
											DownLoadNotificationHelper.showNotification(context, ((Entity)downloadJob.getEntity()).title, false);
										}
										notifyDataSetChanged();
										
										StatManager.getInstance();
										StatManager.getPrimaryTracker().onEvent("0180020120");
										StatManager.getInstance();
										StatManager.getSecondaryTracker().onEvent("0180020120");
									} 
								}
								else
								{
									// With the setting off, the job is created without checking or
									// flagging Wi-Fi.
									DownloadJob downloadJob = AppActions.createDownloadJob(context, upgradeApp);
									if(downloadJob != null){
										downloadJob.setContainer2(mParentListView);
										DownLoadNotificationHelper.showNotification(context, ((Entity)downloadJob.getEntity()).title, false);
									}
									notifyDataSetChanged();
									
									StatManager.getInstance();
									StatManager.getPrimaryTracker().onEvent("0180020120");
									StatManager.getInstance();
									StatManager.getSecondaryTracker().onEvent("0180020120");
								} 
							}
							else
							{
								Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
							}

						}
					});
					
				}		
			} else {          //该应用不可升级
				
				// Not updatable: shows the installed version name and a grey launch button.
				holder.state.setTextColor(context.getResources().getColor(ColorRes.boutique_app_appmgrv2_install_item_normal));

				if(!TextUtils.isEmpty(app.getmVersionName())){
					holder.state.setText(app.getmVersionName());
				}
				
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setTextColor(Color.parseColor("#494949"));
				holder.actionButton.setText(context.getString(StringIds.boutique_app_appmgrv2_appdetail_dldprogressbtn_launch));
				
				holder.actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!itemClickDisabled) {
							// Launches by the package name of the app captured when this row was
							// bound.
							AppActions.openApp(context, app.getmPgkName());
						}
					}
				});
				// The plain tag marks rows not tied to a download job with their package.
				convertView.setTag("install_nouse_prefix_convertview"+app.getmPgkName());
			} 
			
			// Edit mode sets the action button and progress to INVISIBLE, keeping their space, and
			// shows the checkbox whatever the download state is.
			if (mode == AppManageMode.EDIT_MODE) { // 编辑模式下
				holder.actionButton.setVisibility(View.INVISIBLE);
				holder.downloadState.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// The listener is replaced before setChecked. When setChecked changes a recycled
				// checkbox, the listener then fires for this row's app, bringing selectedApps in
				// line with checkedStates and notifying the selection listener. Without this
				// order, the previous row's listener would fire instead.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(CompoundButton buttonView,boolean checked) {
								if (checked) {
									if(!selectedApps.contains(app)){
										selectedApps.add(app);
										Logger.debug(TAG, "选中了" + app.getmAppName());
									}
									// Flags are stored by the bound position, so if the list is
									// reordered they follow the position, not the app.
									checkedStates.put(index, true);
								} else {
									if(selectedApps.contains(app)){
										selectedApps.remove(app);
										Logger.debug(TAG, "撤销已选中的" + app.getmAppName());
									}
									checkedStates.put(index, false);
								}
								selectionListener.onSelectionChanged(selectedApps);
							}
						});
						holder.checkBox.setChecked(checkedStates.get(position));
				
			} else if(mode == AppManageMode.NORMAL_MODE){

				// Normal mode shows the action button again unless the job is downloading, waiting
				// or paused.
				holder.checkBox.setVisibility(View.INVISIBLE);
				if(!isDownloading){
					holder.actionButton.setVisibility(View.VISIBLE);
				}

			}
		}

		return convertView;
	}


    

}
