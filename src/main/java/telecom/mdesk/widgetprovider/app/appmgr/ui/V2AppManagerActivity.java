/*
 * Hosts the app manager screen: a three-page pager for downloading, downloaded and installed apps,
 * tab titles that follow the current page, and an edit mode with its own top and bottom bars for
 * multi-select. selectedIndex is the shared state. init, onNewIntent, setSelectedPage,
 * onEditModeTriggered and restore write it. The click listener, handler, dialog helpers and
 * confirm listeners read it to choose a fragment or stat id. Fragments report their selections
 * through the listener callbacks into selectedInstalledApps and selectedDownloadJobs, and the
 * confirm listeners act on those lists. Package and refresh receivers are registered only while
 * the window is attached.
 */
package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.downloadmgr.base.DownloadBaseJob;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.appwidget.mdeskglue.ApplicationThemeFontFragmentActivity;
import telecom.mdesk.stat.StatDescriptions;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.R;
import telecom.mdesk.widgetprovider.app.appmgr.entity.AppManageMode;
import telecom.mdesk.widgetprovider.app.appmgr.entity.InstalledApp;
import telecom.mdesk.widgetprovider.app.appmgr.entity.UpdatableApp;
import telecom.mdesk.widgetprovider.app.appmgr.listener.DownloadJobListener;
import telecom.mdesk.widgetprovider.app.appmgr.listener.DownloadSelectionListener;
import telecom.mdesk.widgetprovider.app.appmgr.listener.SelectionListener;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.MenuPopup;
import telecom.mdesk.widgetprovider.app.dldmgr.app.entity.Entity;
import telecom.mdesk.widgetprovider.app.cache.UpdatableAppManager;

public class V2AppManagerActivity extends ApplicationThemeFontFragmentActivity implements SelectionListener, DownloadSelectionListener, DownloadJobListener {
	
	/**
	 * Broadcast action that refreshReceiver is registered for while the window is attached.
	 */
	public static final String ACTION_REFRESH_VIEW = "V2APPMANAGERACTIVITY_REFRESH_VIEW_ACTION";
	/**
	 * Intent action that makes init and onNewIntent pick the downloading tab (index 0), whatever
	 * the extras say.
	 */
	public static final String ACTION_NOTIFICATION = "v2appmanageractivity.action.notification";
	/**
	 * When this extra is present with any value other than -1, SELECTED_FRAGMENT is ignored and
	 * the installed tab is selected.
	 */
	public static final String INSTALLED_FRAGMENT_FROM_NOTIFICATION = "selected_fragment_notification";
	/**
	 * Int extra for the starting tab (0 downloading, 1 downloaded, 2 installed); also the Bundle
	 * key under which selectedIndex is saved and restored.
	 */
	public static final String SELECTED_FRAGMENT = "selected_fragment";
	/**
	 * Boolean extra; when true, onCreate adds one stat count to both the M and S loggers.
	 */
	public static final String IS_FROM_WIDGET_SCREEN = "isFromWidgetScreen";
	/**
	 * Package-visible so the helper listeners and the handler log under the same tag.
	 */
	static final String TAG = V2AppManagerActivity.class.getSimpleName();
	
	/**
	 * These indexes also index pagerAdapter.fragments and match the arg1 values of handler
	 * messages 3 and 4.
	 */
	private static final int DOWNLOADING_FRAG = 0;
	private static final int DOWNLOADED_FRAG = 1;
	private static final int INSTALLED_FRAG = 2;
	
	private CustomViewPager contentViewPager;
	/**
	 * Package-visible so the listeners and the handler can reach fragments[0..2]; null until
	 * onCreate.
	 */
	TabPagerAdapter pagerAdapter;
	
	TextView updateTipView;	// installed页更新提示View
	private TextView downloadingTitle;
	private TextView downloadedTitle;
	private TextView installedTitle;
	
	private LinearLayout downloadingTitleLayout;
	private LinearLayout downloadedTitleLayout;
	private LinearLayout installedTitleLayout;
	
	private ImageView downloadingIndicator;
	private ImageView downloadedIndicator;
	private ImageView installedIndicator;
	
	private RelativeLayout editModeTopBar;	// 编辑状态topbar
	private LinearLayout editModeBottomBar;	// 编辑状态bottombar
	private LinearLayout titleBar;
	private Button cancelButton;
	private Button selectAllButton;
	private TextView editTipView;
	private ImageButton primaryActionButton;//图片按钮
	private TextView bottomBarText;//图片下文字
	private ImageButton secondaryActionButton;
	private LinearLayout secondActionLayout;//忽略升级按钮布局
	
	private PackageRemovedReceiver packageRemovedReceiver;
	private PackageAddedReceiver packageAddedReceiver;
	private PackageReplacedReceiver packageReplacedReceiver;
	private RefreshReceiver refreshReceiver;
	
	/**
	 * Filled by onJobsLoaded; stays null until the first callback, so readers check for null
	 * before using size.
	 */
	List<DownloadBaseJob<Entity>> selectedDownloadJobs = null;	// 已选择的多选下载任务
	/**
	 * Filled by onInstalledSelectionChanged; null until the first callback.
	 */
	List<InstalledApp> selectedInstalledApps = null;	// 已选择（卸载）的多选app
	/**
	 * Set only in edit mode from the current installed selection; null hides the ignore-update
	 * button.
	 */
	List<UpdatableApp> updatableApps = null;	// 已选择（升级）的多选app
	
	private AppManageMode appManageMode = AppManageMode.NORMAL_MODE;
	Context context;
	/**
	 * Current tab, 0 to 2; edit-mode actions, dialogs and stat ids all branch on it.
	 */
	int selectedIndex;	// 决定默认选中的TAB，分别为（downloading/downloaded/installed）
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * A page change is handled 50 ms later on handler (see AppManagerPageChangeListener).
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new AppManagerPageChangeListener(this);

	/**
	 * Built in a field initializer, which runs on the main thread, so it uses the main looper and
	 * every message is handled there.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new AppManagerHandler(this);//处理消息
	
	@Override
	public void onBackPressed() {
		// In edit mode, back leaves edit mode instead of closing the activity. The deselect
		// message is queued, so it reaches the fragment after resetEditMode has run.
		if(appManageMode == AppManageMode.EDIT_MODE) {
			Message msg = new Message();
			msg.what = 4;	// 取消全选
			msg.arg1 = selectedIndex;
			handler.sendMessage(msg);
			resetEditMode();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_boutique_app_appmgr_main);
		context = this;
		// Reset before init, so a new activity opens tab 0 unless the intent picks another.
		selectedIndex = 0;
		Logger.debug(TAG, "onCreate > selectedIndex : " + selectedIndex);
		Intent intent = getIntent();
		if (intent.getBooleanExtra(IS_FROM_WIDGET_SCREEN, false)) {
			StatManager.getInstance();
			StatManager.getMLogger().addCount("0180020142",
					StatDescriptions.describe("0180020142"), "");
			StatManager.getInstance();
			StatManager.getSLogger().addCount("0180020142",
					StatDescriptions.describe("0180020142"), "");
		}
		// findViews  & init
		context = this;
		// init must run before the setSelectedPage call at the end of onCreate, which reads the
		// index it chose.
		init();
		Logger.debug(TAG, "init  B >  selectedIndex : " + selectedIndex);
		contentViewPager = (CustomViewPager)this.findViewById(R.id.boutique_appmgrv2_content_viewpager);
		downloadingTitle = (TextView)this.findViewById(R.id.boutique_appmgrv2_title_downloading);
		downloadedTitle =  (TextView)this.findViewById(R.id.boutique_appmgrv2_title_downloaded);
		installedTitle =  (TextView)this.findViewById(R.id.boutique_appmgrv2_title_installed);
		downloadingTitleLayout = (LinearLayout)this.findViewById(R.id.boutique_app_appmgrv2_titlebar_downloading_layout);
		downloadedTitleLayout = (LinearLayout)this.findViewById(R.id.boutique_app_appmgrv2_titlebar_downloaded_layout);
		installedTitleLayout = (LinearLayout)this.findViewById(R.id.boutique_app_appmgrv2_titlebar_installed_layout);
		downloadingIndicator = (ImageView)this.findViewById(R.id.boutique_app_appmgrv2_titlebar_downloading_indicator);
		downloadedIndicator = (ImageView)this.findViewById(R.id.boutique_app_appmgrv2_titlebar_downloaded_indicator);
		installedIndicator  = (ImageView)this.findViewById(R.id.boutique_app_appmgrv2_titlebar_installed_indicator);
		updateTipView = (TextView)this.findViewById(R.id.boutique_appmgrv2_update_tip_tv);
		// Stays hidden until handler message 6 shows it with a count.
		updateTipView.setVisibility(View.GONE);
		titleBar = (LinearLayout)this.findViewById(R.id.boutique_app_appmgrv2_titlebar);
		editModeTopBar = (RelativeLayout)this.findViewById(R.id.boutique_appmgrv2_editmode_topbar);
		editModeBottomBar = (LinearLayout)this.findViewById(R.id.boutique_appmgrv2_editmode_bottombar);
		cancelButton = (Button)editModeTopBar.findViewById(R.id.boutique_appmgrv2_editmode_topbar_cancelbtn);
		selectAllButton = (Button)editModeTopBar.findViewById(R.id.boutique_appmgrv2_editmode_topbar_allbtn);
		editTipView = (TextView)editModeTopBar.findViewById(R.id.boutique_appmgrv2_editmode_topbar_tiptv);
		bottomBarText = (TextView) editModeBottomBar.findViewById(R.id.boutique_appmgrv2_editmode_bottombar_tv);
		primaryActionButton = (ImageButton)editModeBottomBar.findViewById(R.id.boutique_appmgrv2_editmode_bottombar_imagebtn);
		secondaryActionButton = (ImageButton)editModeBottomBar.findViewById(R.id.boutique_appmgrv2_editmode_bottombar_second_imagebtn);
		secondActionLayout = (LinearLayout) editModeBottomBar.findViewById(R.id.boutique_appmgrv2_editmode_bottombar_btn_second_layout);
		downloadingIndicator.setVisibility(View.INVISIBLE);
		downloadedIndicator.setVisibility(View.INVISIBLE);
		installedIndicator.setVisibility(View.INVISIBLE);
		// One listener serves every tab and button and dispatches by view id.
		downloadingTitleLayout.setOnClickListener(clickListener);//设置点击监听
		downloadedTitleLayout.setOnClickListener(clickListener);
		installedTitleLayout.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		selectAllButton.setOnClickListener(clickListener);
		primaryActionButton.setOnClickListener(clickListener);
		secondaryActionButton.setOnClickListener(clickListener);
		
		// The adapter must exist before resetEditMode or any handler message reads
		// pagerAdapter.fragments.
		pagerAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager());
		contentViewPager.setOffscreenPageLimit(0);
		contentViewPager.setAdapter(pagerAdapter);
		contentViewPager.setOnPageChangeListener(pageChangeListener);
		// This single dialog is reused by the delete and uninstall flows.
		dialog = new ConfirmDialog(context);//新建对话框
		// Starts in normal mode; setAppManageMode reads selectedIndex only when entering edit
		// mode.
		setAppManageMode(AppManageMode.NORMAL_MODE);//设置模型
		// true moves the pager too; for example, a SELECTED_FRAGMENT extra of 1 opens on the
		// downloaded tab.
		setSelectedPage(selectedIndex, true);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		Logger.debug(TAG, "init  A >  selectedIndex : " + selectedIndex);
		// When INSTALLED_FRAGMENT_FROM_NOTIFICATION is set to anything but -1, the installed tab
		// is selected.
		if(this.getIntent().getAction() != null && this.getIntent().getAction().equals(ACTION_NOTIFICATION)) {
			// The notification action takes priority over both extras.
			selectedIndex = 0;
		} else {
			// Trace: with INSTALLED_FRAGMENT_FROM_NOTIFICATION=5 and SELECTED_FRAGMENT=1 the
			// result is 2, because the first extra is not -1. Without that extra,
			// SELECTED_FRAGMENT=1 gives 1, and no extras give 0.
			if(this.getIntent().getIntExtra(INSTALLED_FRAGMENT_FROM_NOTIFICATION, -1) == -1) {
				selectedIndex = this.getIntent().getIntExtra(SELECTED_FRAGMENT, 0);	// 正常处理（非更新通知）
			} else {
				selectedIndex = INSTALLED_FRAG;
			}
		}
	}
	
	
	@SuppressWarnings("deprecation")
	public final void setSelectedPage(int pageIndex, boolean shouldScrollPage) {//设置第几页
		// Any exception is logged and swallowed; selectedIndex has already been changed by then.
		try {
			selectedIndex = pageIndex;
			Logger.debug(TAG, "setSelectedPage > selectedIndex : " + pageIndex);
			// An index outside 0 to 2 matches no case: the titles keep their colours, but the
			// pager is still asked to move.
			switch (pageIndex) {
			case DOWNLOADING_FRAG:
				downloadingTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_choose));
				downloadedTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_normal));
				installedTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_normal));
				downloadingIndicator.setVisibility(View.VISIBLE);
				downloadedIndicator.setVisibility(View.INVISIBLE);
				installedIndicator.setVisibility(View.INVISIBLE);
				break;
			case DOWNLOADED_FRAG:
				downloadingTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_normal));
				downloadedTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_choose));
				installedTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_normal));
				downloadingIndicator.setVisibility(View.INVISIBLE);
				downloadedIndicator.setVisibility(View.VISIBLE);
				installedIndicator.setVisibility(View.INVISIBLE);
				break;
			case INSTALLED_FRAG:
				downloadingTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_normal));
				downloadedTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_normal));
				installedTitle.setTextColor(getResources().getColor(R.color.boutique_app_appmgrv2_title_choose));
				downloadingIndicator.setVisibility(View.INVISIBLE);
				downloadedIndicator.setVisibility(View.INVISIBLE);
				installedIndicator.setVisibility(View.VISIBLE);
			}
			// false only recolours the titles and indicators and leaves the pager where it is.
			if(shouldScrollPage) {
				contentViewPager.setCurrentItem(selectedIndex);
			}
		} catch(Exception e) {
			Logger.debug(TAG, "change tab exception");
			e.printStackTrace();
		}
	}

	ConfirmDialog dialog;
	/**
	 * Field initializers run before onCreate, so the listener exists when the views are wired to
	 * it.
	 */
	private View.OnClickListener clickListener = new AppManagerClickListener(this);
	
	/**
	 * 编辑模式底栏第一个按钮：删除所选下载任务或卸载所选应用
	 */
	@SuppressWarnings("deprecation")
	static void showDeleteOrUninstallDialog(V2AppManagerActivity activity) {
		int selectedSize = 0;
		// selectedIndex == 1 表示选中了已下载 tab, 此处的目的是区分stat id
		if(activity.selectedIndex != 1 && activity.selectedIndex != 0) {
			// Tab 2, or any index besides 0 and 1, takes the uninstall path and counts its own
			// stat id in both loggers.
			StatManager.getInstance();
			StatManager.getMLogger().addCount("0180020148", StatDescriptions.describe("0180020148"), "");
			StatManager.getInstance();
			StatManager.getSLogger().addCount("0180020148", StatDescriptions.describe("0180020148"), "");
			
			selectedSize = activity.selectedInstalledApps != null ? activity.selectedInstalledApps.size() : 0;
			// No dialog is shown when nothing is selected or the list was never created.
			if(selectedSize > 0) {
				// The second button cancels; the first (UninstallConfirmListener) uninstalls.
				activity.dialog.setTitle("卸载");
				// With 3 apps selected, the message asks about 3 items.
				activity.dialog.setMessage("确定要卸载这 " + selectedSize + " 项？");
				activity.dialog.setSecondButton("取消", new UninstallCancelListener(activity));
				activity.context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
				activity.dialog.setFirstButton("确定", new UninstallConfirmListener(activity));
				ConfirmDialog confirmdialog1 = activity.dialog;
				int i = R.style.popupwindowAnim;
				PopupWindow popupwindow = confirmdialog1.popupWindow;
				// The shared dialog gets fresh listeners on every call, so its buttons always act
				// on the current tab and selection.
				activity.dialog.show();
			}
		} else {
			if(activity.selectedIndex == 1) {
				StatManager.getInstance();
				StatManager.getMLogger().addCount("0180020147", StatDescriptions.describe("0180020147"), "");
				StatManager.getInstance();
				StatManager.getSLogger().addCount("0180020147", StatDescriptions.describe("0180020147"), "");
			} else if(activity.selectedIndex == 0) {
				StatManager.getInstance();
				StatManager.getMLogger().addCount("0180020146", StatDescriptions.describe("0180020146"), "");
				StatManager.getInstance();
				StatManager.getSLogger().addCount("0180020146", StatDescriptions.describe("0180020146"), "");
			}
			// Both download tabs share selectedDownloadJobs. DeleteConfirmListener checks
			// selectedIndex again to pick the tab to refresh.
			selectedSize = activity.selectedDownloadJobs != null ? activity.selectedDownloadJobs.size() : 0;
			if(selectedSize > 0) {
				// The second button cancels; the first (DeleteConfirmListener) deletes the jobs.
				activity.dialog.setTitle("删除");
				activity.dialog.setMessage("确定要删除这 " + selectedSize + " 项？");
				activity.dialog.setSecondButton("取消", new DeleteCancelListener(activity));
				activity.context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
				activity.dialog.setFirstButton("确定", new DeleteConfirmListener(activity));
				ConfirmDialog confirmdialog2 = activity.dialog;
				int j = R.style.popupwindowAnim;
				PopupWindow popupwindow1 = confirmdialog2.popupWindow;
				activity.dialog.show();
			}
		}
	}
	
	/**
	 * 编辑模式底栏第二个按钮：忽略所选应用的本次升级
	 */
	@SuppressWarnings("deprecation")
	static void showIgnoreUpdateDialog(V2AppManagerActivity activity) {
		// Does nothing on tabs 0 and 1, where setAppManageMode hides this button anyway.
		if(activity.selectedIndex != 1 && activity.selectedIndex != 0) {
			StatManager.getInstance();
			StatManager.getMLogger().addCount("0180020149", StatDescriptions.describe("0180020149"), "");
			StatManager.getInstance();
			StatManager.getSLogger().addCount("0180020149", StatDescriptions.describe("0180020149"), "");
			
			Context context = activity.context;
			// Captured when the dialog opens; reassigning activity.updatableApps afterwards does
			// not change the list given to IgnoreUpdateConfirmListener.
			List<UpdatableApp> updatableApps = activity.updatableApps;
			// Unlike the other flows, a new dialog is built here, and IgnoreUpdateConfirmListener
			// dismisses both it and the shared dialog. Here the first button cancels and the
			// second confirms.
			ConfirmDialog confirdialog = new ConfirmDialog(context);
			confirdialog.setTitle("忽略本次升级");
			confirdialog.setMessage("将不再提示可升级的应用,\n直到再有新的版本。");
			confirdialog.setFirstButton("暂不忽略", new IgnoreUpdateCancelListener(activity, confirdialog));
			confirdialog.setSecondButton("忽略", new IgnoreUpdateConfirmListener(activity, updatableApps, context, confirdialog));
			context.getResources().getColor(R.color.boutique_app_appmgrv2_dialog_important);
			int k = R.style.popupwindowAnim;
			PopupWindow popupwindow2 = confirdialog.popupWindow;
			confirdialog.show();
		}
	}
	
	/**
	 *  设置界面模型，包括是否正常模式以及编辑模式
	 */
	private void setAppManageMode(AppManageMode curMode) {
		// Any value other than EDIT_MODE is treated as normal mode.
		if(curMode != AppManageMode.EDIT_MODE) {
			contentViewPager.setPagingEnabled(true);
			appManageMode = AppManageMode.NORMAL_MODE;
			titleBar.setVisibility(View.VISIBLE);
			editModeTopBar.setVisibility(View.GONE);
			editModeBottomBar.setVisibility(View.GONE);
		} else {

			// Paging is turned off in edit mode, so a swipe cannot change the tab while a
			// selection is pending.
			contentViewPager.setPagingEnabled(false);
			appManageMode = AppManageMode.EDIT_MODE;
			titleBar.setVisibility(View.GONE);
			editModeTopBar.setVisibility(View.VISIBLE);
			editModeBottomBar.setVisibility(View.VISIBLE);
			// Download tabs show the delete label and hide the ignore-update button. The installed
			// tab shows uninstall and leaves that button to onInstalledSelectionChanged.
			if(selectedIndex == 1 || selectedIndex == 0) {
				bottomBarText.setText(context.getString(R.string.boutique_app_appmgrv2_delete));
				secondActionLayout.setVisibility(View.GONE);
			} else {
				bottomBarText.setText(context.getString(R.string.boutique_app_appmgrv2_uninstall));
			}
		}
	}
	

	/**
	 * 页面正常模式复原;
	 */
	public final void resetEditMode() {
		// Restores the bars, then makes all three fragments leave edit mode, so every entry in
		// pagerAdapter.fragments must exist.
		setAppManageMode(AppManageMode.NORMAL_MODE);
		((DownloadingFragment)pagerAdapter.fragments[DOWNLOADING_FRAG]).exitEditMode();
		((DownloadedFragment)pagerAdapter.fragments[DOWNLOADED_FRAG]).exitEditMode();
		((InstalledFragment)pagerAdapter.fragments[INSTALLED_FRAG]).exitEditMode();
	}

	
	@Override
	public final void onEditModeTriggered(int selectedIndex) {
		// The reporting fragment's index replaces the current tab before edit mode starts, so the
		// bottom-bar label matches that fragment.
		this.selectedIndex = selectedIndex;
		Logger.debug(TAG, "onEditModeTriggered > selectedIndex : " + this.selectedIndex);
		if(selectedIndex == 2) {
			StatManager.getInstance();
			StatManager.getMLogger().addCount("0180020145", StatDescriptions.describe("0180020145"), "");
			StatManager.getInstance();
			StatManager.getSLogger().addCount("0180020145", StatDescriptions.describe("0180020145"), "");
		} else if(selectedIndex == 1) {
			StatManager.getInstance();
			StatManager.getMLogger().addCount("0180020144", StatDescriptions.describe("0180020144"), "");
			StatManager.getInstance();
			StatManager.getSLogger().addCount("0180020144", StatDescriptions.describe("0180020144"), "");
		} else if(selectedIndex == 0) {
			StatManager.getInstance();
			StatManager.getMLogger().addCount("0180020143", StatDescriptions.describe("0180020143"), "");
			StatManager.getInstance();
			StatManager.getSLogger().addCount("0180020143", StatDescriptions.describe("0180020143"), "");
		}
		setAppManageMode(AppManageMode.EDIT_MODE);
	}
	
	/**
	 *  处理多选效果
	 */
	@Override
	public final void onInstalledSelectionChanged(List<InstalledApp> installedSelectedAppList) {
		Logger.debug(TAG, "InstalledFragment multi-select count changed");
		// Created lazily, then cleared and refilled, so the fragment's own list is copied rather
		// than shared.
		if(selectedInstalledApps == null) {
			selectedInstalledApps = new ArrayList<InstalledApp>();
		}
		selectedInstalledApps.clear();
		selectedInstalledApps.addAll(installedSelectedAppList);
		// The format string receives the selection size; with 2 apps selected, its placeholder
		// shows 2.
		editTipView.setText(String.format(context.getResources().getString(R.string.boutique_app_appmgrv2_multiselect_tip), installedSelectedAppList.size()));
		if(appManageMode == AppManageMode.EDIT_MODE) {
			// Updates are looked up only in edit mode; a null result hides the ignore-update
			// button.
			updatableApps = UpdatableAppManager.findUpdatesFor(selectedInstalledApps);
			if(updatableApps != null) {
				secondActionLayout.setVisibility(View.VISIBLE);
			} else {
				secondActionLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onJobsLoaded(List<DownloadBaseJob<Entity>> downloadingJobbleNewList) {
		Logger.debug(TAG, "Downloading or Downloaded Fragment multi-select count changed");
		// Same lazy create, clear and copy as the installed selection; both download tabs write
		// this one list.
		if(selectedDownloadJobs == null) {
			selectedDownloadJobs = new ArrayList<DownloadBaseJob<Entity>>();
		}
		selectedDownloadJobs.clear();
		Logger.debug(TAG, "current multi-list count is " + downloadingJobbleNewList.size());
		selectedDownloadJobs.addAll(downloadingJobbleNewList);
		editTipView.setText(String.format(context.getResources().getString(R.string.boutique_app_appmgrv2_multiselect_tip), downloadingJobbleNewList.size()));
	}
	
	/**
	 * 当窗口真正显示时，需要注册广播
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			packageRemovedReceiver = new PackageRemovedReceiver(this);
			IntentFilter packageRemovedFilter = new IntentFilter(
					Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a package: URI, and a filter without a data scheme does not
			// match intents that have data.
			packageRemovedFilter.addDataScheme("package");
			this.registerReceiver(packageRemovedReceiver, packageRemovedFilter);

			packageAddedReceiver = new PackageAddedReceiver(this);
			IntentFilter packageAddedFilter = new IntentFilter(
					Intent.ACTION_PACKAGE_ADDED);
			packageAddedFilter.addDataScheme("package");
			this.registerReceiver(packageAddedReceiver, packageAddedFilter);

			packageReplacedReceiver = new PackageReplacedReceiver(this);
			IntentFilter packageReplacedFilter = new IntentFilter(
					Intent.ACTION_PACKAGE_REPLACED);
			packageReplacedFilter.addDataScheme("package");
			this.registerReceiver(packageReplacedReceiver, packageReplacedFilter);

			refreshReceiver = new RefreshReceiver(this);
			IntentFilter refreshFilter = new IntentFilter(ACTION_REFRESH_VIEW);
			registerReceiver(refreshReceiver, refreshFilter);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 当窗口分离时，需要注销广播
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each receiver is unregistered only if set and then cleared, so a repeated detach does
		// nothing.
		if (packageRemovedReceiver != null) {
			this.unregisterReceiver(packageRemovedReceiver);
			packageRemovedReceiver = null;
		}
		if (packageAddedReceiver != null) {
			this.unregisterReceiver(packageAddedReceiver);
			packageAddedReceiver = null;
		}
		if (packageReplacedReceiver != null) {
			this.unregisterReceiver(packageReplacedReceiver);
			packageReplacedReceiver = null;
		}
		if (refreshReceiver != null) {
			this.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike init, an INSTALLED_FRAGMENT_FROM_NOTIFICATION extra other than -1 leaves
		// selectedIndex as it was instead of choosing tab 2.
		if(intent.getAction() != null && intent.getAction().equals(ACTION_NOTIFICATION)) {
			selectedIndex = 0;
		} else {
			if(intent.getIntExtra(INSTALLED_FRAGMENT_FROM_NOTIFICATION, -1) == -1) {
				selectedIndex = intent.getIntExtra(SELECTED_FRAGMENT, 0);
			}
			Logger.debug(TAG, "onNewIntent  >  selectedIndex : " + selectedIndex);
		}
		setSelectedPage(selectedIndex, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one blank item so the options menu is not empty.
		menu.add("");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// MenuPopup is shown at most once at a time. The updatable app count is passed only on the
		// installed tab, and returning false keeps the platform menu closed.
		if(!MenuPopup.isPopupShowing()) {
			if (selectedIndex == 2) {
				MenuPopup.showMenu(this, true, UpdatableAppManager.getUpdatableApps().size());
			} else {
				MenuPopup.showMenu(this, false, 0);
			}
		}
		return false;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		int i = savedInstanceState.getInt("current_mode");
		// Mode is saved as 0 for normal and 1 for edit; any nonzero value restores edit mode.
		appManageMode = i == 0 ? AppManageMode.NORMAL_MODE : AppManageMode.EDIT_MODE;
		selectedIndex = savedInstanceState.getInt(SELECTED_FRAGMENT);
		Logger.debug(TAG, "onRestoreInstanceState  >  selectedIndex : " + selectedIndex);
		// The page is set before the mode because setAppManageMode picks the bottom-bar label from
		// selectedIndex.
		setSelectedPage(selectedIndex, true);
		setAppManageMode(appManageMode);
		if(appManageMode == AppManageMode.NORMAL_MODE) {
			Logger.debug(TAG, "restore current mode is NORMAL");
		} else if(appManageMode == AppManageMode.EDIT_MODE) {
			Logger.debug(TAG, "restore current mode is EDIT");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_mode", appManageMode == AppManageMode.NORMAL_MODE ? 0 : 1);
		outState.putInt(SELECTED_FRAGMENT, selectedIndex);
		if(appManageMode == AppManageMode.NORMAL_MODE) {
			Logger.debug(TAG, "save state current mode NORMAL");
		} else {
			Logger.debug(TAG, "save state current mode EDIT");
		}
		Logger.debug(TAG, "onSaveInstanceState  >  selectedIndex : " + selectedIndex);
	}
}
