/*
 * Lists apps for backup, restore or install, fills a shared UserAppAdapter in batches from
 * background threads, and returns the user's checked choice to the caller. The task mode and the
 * select and install flags come from intent extras. The source depends on the mode: installed
 * packages for backup, pages of the server's backup list for restore, or APK files in the download
 * directory for install. Each loader reports through BackupListener: onItemsLoaded for each batch,
 * then onFinished or onError. A listener stops a loader by throwing AppRuntimeException once
 * activityDestroyed is set. Static fields such as loadOffset, checkAllPending and canLoadMore
 * carry paging state between the scroll handler and fetchRemoteApps, and AppDataHolder keeps
 * loaded lists and selections across instances.
 */
package telecom.mdesk.backup;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.ObjectUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.cloud.util.UserAppAdapter;
import telecom.mdesk.cloudmanager.CloudManagerActivityBase;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.component.PopupMenuListActivity;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppFlags;
import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.Base64;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageAccessException;
import telecom.mdesk.utils.StorageException;
import telecom.mdesk.utils.StorageHelper;
import telecom.mdesk.utils.StorageStateException;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.AppUseInfo;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.ListParams;

/*
 * 用户程序备份恢复列表
 */
public class UserAppBackupRestoreActivity extends PopupMenuListActivity {
	final static String TAG = UserAppBackupRestoreActivity.class
			.getSimpleName();
	
	/**
	 * The modes are string resource ids, so the same int also serves as a label, as in
	 * getString(taskMode) for titles.
	 */
	public static final int backupMode = StringResourceIds.backup;
	public static final int restoreMode = StringResourceIds.restore;
	
	ServerClient httpService;
	UserAppAdapter listAdapter;
	
	/**
	 * Set when the shared app list has changed. The next restore batch then replaces the adapter's
	 * items instead of appending. While it is set, fetchRemoteApps does not send the selected apps
	 * first and does not filter against them.
	 */
	static boolean checkAllPending = false;
	/**
	 * Skip value for the next server page. fetchRemoteApps advances it by the page size, and the
	 * scroll handler passes it back in to continue from there.
	 */
	public static int loadOffset = 0;	
	/**
	 * Makes the "cannot download by version" toast appear on the first matching item only, until
	 * onCreate resets it.
	 */
	private static boolean downloadWarned = false;
	
	public static boolean initialized = false;
	
	/**
	 * Either backupMode or restoreMode, taken from "extra.taskmode" with backupMode as the
	 * default.
	 */
	private int taskMode;
	/**
	 * In select mode the list shows check boxes plus confirm and cancel buttons, and the result
	 * goes back through finishWithResult.
	 */
	boolean selectMode = false;
	/**
	 * In install mode the list shows downloaded APK files, and the single button installs the
	 * selected ones.
	 */
	private boolean installMode = false;
	
	/* 界面销毁后置位，用于停止后台加载 */
	boolean activityDestroyed;
	
	/**
	 * The request most recently built by fetchRemoteApps. It is static, so the last instance to
	 * load overwrites it.
	 */
	static Request lastRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These statics outlive the activity instance, so each creation resets them before any
		// loading starts.
		initialized = false;
		
		checkAllPending = false;
		downloadWarned = false;
		canLoadMore = true;
		
		Intent intent = getIntent();
		httpService = ServiceLocator.resolve(ServerClient.class);
		listAdapter = new UserAppAdapter(this, httpService);
		taskMode = intent.getIntExtra(
				"extra.taskmode", backupMode);
		listAdapter.setMode(taskMode);
		
		selectMode = intent.getBooleanExtra(
				"extra.selectmode", false);
		installMode = intent.getBooleanExtra(
				"extra.installmode", false);
		getListView().setDivider(getResources().getDrawable(DrawableRes.theme_divider));
		
		// Paging on scroll applies only to the remote restore list. Installed and downloaded apps
		// are loaded in one pass.
		if (taskMode == restoreMode && !installMode ) {
			getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) { 
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
                        // The list is at its bottom when the last visible position is the last
                        // index, for example position 19 in a list of 20.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 ){ 
                                //已经滚动到底部了 
                        	Logger.info("msg", "到底部了~~~目前skip为：" + loadOffset +",canLoadMore:"+ canLoadMore + ",complete:"+appData.isExtChanged());
                        	
                        	// Stops when the restore list is already marked complete by
                        	// markExtChanged, or while an earlier load still holds canLoadMore
                        	// false.
                        	if (appData.isExtChanged() || !canLoadMore) break;
                        	
                        	activityDestroyed = false;
                        	
                        	// Acts as a lock against a second page load. fetchRemoteApps keeps
                        	// requesting pages until one comes back empty, so a successful run
                        	// loads everything left. After that, only onError or an abort sets the
                        	// flag back to true.
                        	canLoadMore = false; // freeze
                        	loadingView.setVisibility(View.VISIBLE);
                    		showDialog(152);
                    		
                    		List<AppUseInfoWithIcon> selectedApps = null;
                    		if (selectMode) {
                    			// The selected apps are sent to the listener first, ahead of any
                    			// fetched page.
                    			selectedApps = appData.peekExtApps();
                    		}
                    		boolean checkAll = UserAppBackupRestoreActivity.this.getIntent().getBooleanExtra("extra.init.checkall", false);
                    		
                    		loadRemoteApps(true, httpService, UserAppBackupRestoreActivity.this, loadOffset, checkAll, selectedApps, new BackupListener(){

								@Override
								public void onFinished() {
									// Marks the restore list complete. Later scrolls then return
									// early at the isExtChanged check, and a later onCreate uses
									// the cached list instead of reloading.
									if (selectMode) appData.markExtChanged();
									
									// Message 100 hides the loading view and dismisses dialog 152
									// on the handler's thread.
									uiHandler.sendEmptyMessage(100);
									listAdapter.refresh();
                            	}
								
                               	@Override
                            	public void onError(final Exception e) {
									Logger.info("msg", "setContent中onFailed:" + e);
									// Releases the paging lock so the next scroll to the bottom
									// can retry the failed page.
									canLoadMore = true; //free
									// onError is called on the loader thread, so the toasts and
									// view changes are posted to the UI thread.
									UserAppBackupRestoreActivity.this.runOnUiThread(
									new Runnable() {
										@Override
										public void run() {
											if(e instanceof ApiErrorException){
												// connectionErrorShown is set when the user cancels
												// the progress dialog, so a connection error after a
												// cancel raises no toast.
												if (!connectionErrorShown) {
													Toast.makeText(UserAppBackupRestoreActivity.this,
															StringResourceIds.get_apps_conn_err,
															Toast.LENGTH_SHORT).show();
												}
											} else {
												Toast.makeText(UserAppBackupRestoreActivity.this,
														StringResourceIds.get_app_data_err,
														Toast.LENGTH_SHORT).show();
											}
											
											loadingView.setVisibility(View.GONE);
											
											try {
												// dismissDialog throws if dialog 152 was never
												// shown, and that case is ignored.
												dismissDialog(152);
											} catch (Exception e) {
												//do nothing
											}
										}
									});
								}
                                @Override
                            	public void onItemsLoaded(final List<AppUseInfoWithIcon> items) {
                            		// fetchRemoteApps catches the AppRuntimeException thrown here,
                            		// rolls loadOffset back by one page and leaves its loop. The
                            		// lock is released first so a new instance can load again.
                            		if (activityDestroyed) {
                            			canLoadMore = true; //free
	                        			throw new AppRuntimeException(); //界面销毁，停掉此线程
                            		}
                        			
                            		List<AppUseInfoWithIcon> toAdd = new ArrayList<AppUseInfoWithIcon>();
                            		for (AppUseInfoWithIcon item : items) {
                                		// Leaves out items the adapter already holds, going by
                                		// contains, so a page fetched again after a rollback adds
                                		// nothing twice.
                                		if (!listAdapter.getItems().contains(item)) {
                                			//判断新增的有没有重复的
                                			toAdd.add(item);
                                		}
                                	}
                            		// The first batch after the shared list changed replaces the
                            		// whole adapter content. Later batches append.
                            		if (checkAllPending) {
                            			checkAllPending = false;
                            			listAdapter.setItems(toAdd);
                            		} else {
                            			listAdapter.addItems(toAdd);
                            		}
									listAdapter.refresh();                        			

									if (selectMode) {
										// In select mode the loaded items are copied into
										// AppDataHolder so the choice survives this activity.
										appData.addExtApps(toAdd);
									}
                            	}
                    		});
                        } 
                        break; 
                    default:
                    	break;
                    } 
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						                       int visibleItemCount, int totalItemCount) {
				}
			});
		}
		
		listAdapter.setMultiSelect(installMode);
		listAdapter.setCheckMode(selectMode);
		setListAdapter(listAdapter);
		
		List<AppUseInfoWithIcon> cached = null;

		boolean reloadApps = false;

		// Install mode always reloads. Backup and restore reload unless AppDataHolder reports its
		// list as changed, and otherwise show the cached list.
		if (!installMode) {
			if (taskMode == backupMode) {
				cached = appData.getApps();
				if (!appData.isAppsChanged()) {
					reloadApps = true;
				}
			} else if (taskMode == restoreMode) {
				cached = appData.getExtApps();
				if (!appData.isExtChanged()) {
					reloadApps = true;
				}
			}
		} else {
			reloadApps = true;
		}

		final boolean checkAll = intent.getBooleanExtra(
				"extra.init.checkall", false);

		// The flag is read once and cleared, and it forces a reload whose first restore batch
		// replaces the list.
		if (CloudManagerActivityBase.sharedAppListChanged) {
			CloudManagerActivityBase.sharedAppListChanged = false; // consume the flag
			checkAllPending = true; // for next load ,we just mark pending
			reloadApps = true;
		}

		if (reloadApps) {
			if (installMode) {

				loadingView.setVisibility(View.VISIBLE);
				// Reading and parsing APK files is slow, so it runs on a new thread, and the UI
				// handler hides the loading view at the end.
				new Thread(new Runnable() {

					@Override
					public void run() {
						loadDownloadedApps(new BackupListener() {

							@Override
							public void onFinished() {
								uiHandler.sendEmptyMessage(100);
								// Every downloaded package starts selected, so the install button
								// acts on all of them by default.
								listAdapter.selectAll();
								listAdapter.refresh();
							}

							@Override
							public void onError(Exception e) {
							}

							@Override
							public void onItemsLoaded(List<AppUseInfoWithIcon> items) {
								SharedPreferences settings = UserAppBackupRestoreActivity.this.getSharedPreferences(
										"backup_restore_settings",
										Context.MODE_PRIVATE);
								// The "restore_app_check" setting defaults to true. When on, only
								// the newest file per package is kept.
								boolean restoreAppCheck = settings.getBoolean("restore_app_check", true);
								if (restoreAppCheck) {//只显示最新版本
									// Keeps the entry with the highest version code for each
									// package. For files of one package at versions 3 and 5, the 5
									// replaces the 3 and the 3 is dropped. The order of the result
									// follows the HashMap, not the file order.
									Map<String, AppUseInfoWithIcon> maxAppMap = new HashMap<String, AppUseInfoWithIcon>();
									for (AppUseInfoWithIcon app : items) {
										String packageName = app.appUseInfo.getPackage();
										if (maxAppMap.containsKey(packageName)) {
											if (maxAppMap.get(packageName).appUseInfo.getVercode().intValue()
													< app.appUseInfo.getVercode().intValue()) {
												maxAppMap.put(packageName, app);
											}
										} else {
											maxAppMap.put(packageName, app);
										}
									}
									items.clear();
									Set<String> keys = maxAppMap.keySet();
									for (String key : keys) {
										items.add(maxAppMap.get(key));
									}
								}
								listAdapter.addItems(items);
								listAdapter.refresh();
							}
						});
					}	
				}).start();
			} else {
				if (backupMode == listAdapter.getMode()) {
					if (loadingView != null) loadingView.setVisibility(View.VISIBLE);

					List<AppUseInfoWithIcon> selectedApps = null;
					if (selectMode) {
						// Takes the saved backup selection, which loadInstalledApps sends first
						// and then skips among installed packages.
						selectedApps = appData.takeApps();
					}

					// Lists installed apps on a new thread and sends them in batches of 10.
					loadApps(true, this, 10, checkAll, selectedApps,
							new BackupListener() {
								@Override
								public void onItemsLoaded(
										List<AppUseInfoWithIcon> items) {
									// Thrown to stop loadInstalledApps, which returns quietly when
									// it catches this.
									if (activityDestroyed) {
										throw new AppRuntimeException(); // 中断调用，停掉此线程																
									}

									listAdapter.addItems(items);
									listAdapter.refresh();

									if (selectMode) {
										appData.addAppsFrom(items);
									}
								}
								
								@Override
								public void onError(Exception e) {
									//不实现任何操作
								}
								
								@Override
								public void onFinished() {
									if (selectMode) appData.markAppsChanged();
									
									uiHandler.sendEmptyMessage(100);
									listAdapter.refresh();
								}
								});
				} else if (restoreMode == listAdapter.getMode()) {
					
					// Holds the paging lock during the first page load, so a scroll cannot start a
					// second load at the same time.
					canLoadMore = false;
					loadingView.setVisibility(View.VISIBLE);

					StringBuilder errorMessage = new StringBuilder();
					

					// checkReady writes a reason into errorMessage when the service is not ready.
					// That text becomes the toast.
					if (!SyncronizeService.checkReady(this,	errorMessage)) {
						Toast.makeText(this, errorMessage.toString(), Toast.LENGTH_LONG).show();
						// Cleared so that the progress dialog at the end of onCreate is not shown
						// for a load that never started.
						reloadApps = false;
						
						// 结束加载提示
						loadingView.setVisibility(View.GONE);
						try {
							dismissDialog(152);
						}
						catch (Exception e) {
							// do nothing
						}
					}
					else {												
						List<AppUseInfoWithIcon> selectedApps = null;
						if (selectMode) {
							selectedApps = appData.takeExtApps();
						}
						
						// The first restore load starts at offset 0. Later pages come from the
						// scroll handler.
						loadRemoteApps(true,  httpService, this, 0, checkAll, selectedApps, new BackupListener(){

							@Override
							public void onFinished() {
								if (selectMode) appData.markExtChanged();
								
								uiHandler.sendEmptyMessage(100);
								listAdapter.refresh();
                        	}
							
                           	@Override
                        	public void onError(final Exception e) {
								Logger.info("msg", "setContent中onFailed:" + e);
								canLoadMore = true; //free
								UserAppBackupRestoreActivity.this.runOnUiThread(
								new Runnable() {
									@Override
									public void run() {
										if(e instanceof ApiErrorException){
											if (!connectionErrorShown) {
												Toast.makeText(UserAppBackupRestoreActivity.this,
														StringResourceIds.get_apps_conn_err,
														Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(UserAppBackupRestoreActivity.this,
													StringResourceIds.get_app_data_err,
													Toast.LENGTH_SHORT).show();
										}
										
										loadingView.setVisibility(View.GONE);
										
										try {
											dismissDialog(152);
										} catch (Exception e) {
											//do nothing
										}
									}
								});
							}
                            @Override
                        	public void onItemsLoaded(final List<AppUseInfoWithIcon> items) {
                        		if (activityDestroyed) {
                        			canLoadMore = true; //free
                        			throw new AppRuntimeException(); //界面销毁，停掉此线程
                        		}
                        		
                        		if (checkAllPending) {
                        			checkAllPending = false;
                        			listAdapter.setItems(items);
                        		} else {
                        			listAdapter.addItems(items);
                        		}
								listAdapter.refresh();                        			

								if (selectMode) {
									appData.addExtApps(items);
								}
                        	  }});
					}
				}
			}
		} else {
			if (cached != null) {
				// use as initial data
				listAdapter.setItems(cached);
			}
		}
		// The blocking progress dialog is shown for restore-mode reloads, install mode included
		// when it runs in restore mode.
		if (taskMode == restoreMode && reloadApps) {
					showDialog(152);
		}		
	}	
	
	/**
	 * Counts the installed packages that AppFlags.isUserOrUpdatedApp accepts, the same filter
	 * loadInstalledApps applies.
	 */
	public static int countUserApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packInfos = pm.getInstalledPackages(0);

		int count = 0;

		for (PackageInfo info : packInfos) {
			if (AppFlags.isUserOrUpdatedApp(info.applicationInfo)) {
				count++;
			}
		}

		return count;
	}
	
	/**
	 * Resolved while the field initialises, so it is ready before onCreate runs.
	 */
	AppDataHolder appData = ServiceLocator
	.resolve(AppDataHolder.class);
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds it, here the activity's
	 * thread, so loader threads use it to reach the UI.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// loadingView is assigned only by the wrapped layout in setContentView, so it can
				// be null here.
				if (loadingView != null) loadingView.setVisibility(View.GONE);
				try {
					dismissDialog(152);
				}
				catch (Exception e) {
					// do nothing
				}
				break;
			}
		}
	};
	
	/*
	 * 选择要备份或恢复的程序
	 */
	public static Dialog createSelectDialog(final Context context, final int mode, final ServerClient httpService) {
		// Builds a dialog that lists the apps cached in AppDataHolder for the mode, with check
		// boxes. Confirm saves the adapter's selection, and cancel or back restores it.
		AlertDialog.Builder builder = new LegacyDialogBuilder(
				context);

		final UserAppAdapter adapter = new UserAppAdapter(context, httpService);
		adapter.setMode(mode);
		adapter.setCheckMode(true);

		AppDataHolder state = ServiceLocator
				.resolve(AppDataHolder.class);
		List<AppUseInfoWithIcon> items = null;

		// A mode other than the two known ones leaves items null, and the dialog opens empty.
		if (mode == backupMode)
			items = state.getApps();
		else if (mode == restoreMode)
			items = state.getExtApps();

		if (items != null) {
			adapter.setItems(items);
		}

		builder.setTitle(
				context.getString(StringResourceIds.select_app_to_br,
						                   context.getString(mode))).
				setInverseBackgroundForced(true).setAdapter(adapter,
				new DialogInterface.OnClickListener() {

					// Item clicks do nothing here. The adapter's check state records the choice.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface c) {
				adapter.restoreSelection();
			}
		}).setPositiveButton(StringResourceIds.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						adapter.saveSelection();
					}
				}).setNegativeButton(StringResourceIds.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						adapter.restoreSelection();
					}
				});

		AlertDialog dlg = builder.create();
		// Wraps the dialog window's own callback in SelectionWindowCallback together with the
		// adapter, and installs the wrapper in its place.
		Window.Callback callback = dlg.getWindow().getCallback();
		SelectionWindowCallback holder = new SelectionWindowCallback(adapter, callback);
		dlg.getWindow().setCallback(holder);

		return dlg;
	}
	
	/*
	 * 创建安装对话框。只会显示已经下载完毕的程序。
	 */
	public static Dialog createInstallDialog(final Context context, final int mode, final ServerClient httpService) {
		AlertDialog.Builder builder = new LegacyDialogBuilder(
				context);

		final UserAppAdapter adapter = new UserAppAdapter(context, httpService);
		adapter.setMode(mode);
		adapter.setCheckMode(false);
		adapter.setMultiSelect(true);

		AppDataHolder state = ServiceLocator
				.resolve(AppDataHolder.class);
		List<AppUseInfoWithIcon> items = null;

		// Copies the cached list, so the filtering below leaves AppDataHolder's own list
		// unchanged.
		if (mode == backupMode)
			items = new ArrayList<AppUseInfoWithIcon>(state.getApps());
		else if (mode == restoreMode)
			items = new ArrayList<AppUseInfoWithIcon>(state.getExtApps());

		if (items != null) {
			List<AppUseInfoWithIcon> finishedDownloading = new ArrayList<AppUseInfoWithIcon>();
			for (AppUseInfoWithIcon item : items) {
				// Only items whose state is DOWNSUCCESS are offered, since installing needs a
				// finished local file.
				if (item.getState() == ItemState.DOWNSUCCESS) {
					finishedDownloading.add(item);
				}
			}
			if (finishedDownloading.size() == 0) {
				return null;
			}
			adapter.setItems(finishedDownloading);
		} else {
			return null;
		}

		builder.setTitle(
				StringResourceIds.install_app).
				setInverseBackgroundForced(true).setAdapter(adapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Tapping a row starts the install intent for that row's file.
						Intent intent = (IntentFactory.createInstallIntent(((AppUseInfoWithIcon) adapter
								.getItem(which)).getFile()));
						context.startActivity(intent);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface c) {
				adapter.restoreSelection();
			}
		});
		
		AlertDialog dlg = builder.create();
		Window.Callback callback = dlg.getWindow().getCallback();
		SelectionWindowCallback holder = new SelectionWindowCallback(adapter, callback);
		dlg.getWindow().setCallback(holder);
		
		return dlg;
	}

	/**
	 * The branch depends on selectMode and installMode. It uses the wrapped layout only when
	 * called after onCreate has read those intent extras.
	 */
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = this.getLayoutInflater();

		if (selectMode || installMode) {
			View view = inflater.inflate(LayoutResources.app_backup, null);
			
			ViewGroup vgroup = (ViewGroup)view.findViewById(ViewIds.userapp_list);
			// Inflating with the group as parent but without attaching gives the child the group's
			// layout params. addView then attaches it.
			vgroup.addView(inflater.inflate(layoutResID, vgroup, false));

			TextView title = (TextView) view.findViewById(ViewIds.custom_title_text);
			// The only place loadingView is assigned, so layouts without the wrapper have none.
			loadingView = view.findViewById(ViewIds.progress_loading);
			if (selectMode) {
				title.setText(getString(StringResourceIds.br_choose_app,
						                          getString(taskMode)));
			} else {
				title.setText(StringResourceIds.restore_install_app);
			}
			
			View buttonsLayout = view.findViewById(ViewIds.function_view);
			Button btConfirm = (Button)view.findViewById(ViewIds.confirm);
			Button btCancel = (Button)view.findViewById(ViewIds.cancel);
			if (selectMode) {
				buttonsLayout.setVisibility(View.VISIBLE);
				
				btConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saves the selection and finishes with RESULT_OK, which also puts the
						// selected count into the result.
						listAdapter.saveSelection();
						finishWithResult(Activity.RESULT_OK);
					}
				});
				
				btCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishWithResult(Activity.RESULT_CANCELED);
					}
				});
			} else if (installMode) {
				buttonsLayout.setVisibility(View.VISIBLE);
				
				// Install mode has one install button, and the cancel button is hidden.
				btCancel.setVisibility(View.GONE);
				
				btConfirm.setText(StringResourceIds.install);
				btConfirm.setBackgroundResource(DrawableRes.theme_btrec_background_search);
				btConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listAdapter.saveSelection();
						// Saves the selection first, so openSelectedApps acts on the current
						// checks.
						listAdapter.openSelectedApps();
					}
				});
			}

			super.setContentView(view);
			getListView().setDivider(new ColorDrawable(Color.GRAY));
			getListView().setDividerHeight(1);
			// A cache colour hint of 0 keeps the list transparent while scrolling over the custom
			// background.
			getListView().setCacheColorHint(0);
		} else {
			super.setContentView(layoutResID);
		}
	}
	
	/**
	 * With RESULT_OK it saves the selection and returns the number of selected items as
	 * "extra.result.data". With any other result it restores the saved selection and returns no
	 * data.
	 */
	final void finishWithResult(int result) {
		if (result == Activity.RESULT_OK) {
			listAdapter.saveSelection();

			Intent data = new Intent();
			data.putExtra("extra.result.data",
					listAdapter.countSelected());

			setResult(Activity.RESULT_OK, data);

			finish();
		} else {
			listAdapter.restoreSelection();

			setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// In select mode, back asks through dialog 100 whether to keep the choice instead of
		// leaving at once.
		if (this.selectMode) {
			showDialog(100);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Static, so a cancel in dialog 152 silences error toasts for a load that is still running.
	 * fetchRemoteApps clears it at each start.
	 */
	static boolean connectionErrorShown = false;

	/**
	 * Runs loadInstalledApps on a new thread when async is true, or on the caller's thread
	 * otherwise.
	 */
	public static void loadApps(boolean async, final Context context, final int batchSize,
	                                	final boolean checkAll, final List<AppUseInfoWithIcon> selectedApps, 
	                               	final BackupListener listener) {
		if (async) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					loadInstalledApps(context, batchSize, checkAll, selectedApps, listener);
				}
			}).start();
		} else {
			loadInstalledApps(context, batchSize, checkAll, selectedApps, listener);
		}
	}
	
	/**
	 * Sends selectedApps first, then installed packages accepted by AppFlags, leaving out any
	 * package already among the selected. Items go out in batches of batchSize, then any
	 * remainder, then onFinished. For 23 packages and batchSize 10 the batches are 10, 10 and 3.
	 * The batch list is cleared after each call, so a listener must copy what it keeps.
	 */
	public static void loadInstalledApps(Context context, int batchSize, boolean checkAll, List<AppUseInfoWithIcon> selectedApps, BackupListener listener) {
    	PackageManager pm = context.getPackageManager();
		List<PackageInfo> packInfos = pm.getInstalledPackages(0);
		
		List<AppUseInfoWithIcon> items = new ArrayList<AppUseInfoWithIcon>();

		if (selectedApps != null) {
			listener.onItemsLoaded(selectedApps);
		}
		for (PackageInfo pi : packInfos) {
			if (!AppFlags.isUserOrUpdatedApp(pi.applicationInfo)) {
				continue;
			}
			
			AppUseInfoWithIcon aui = new AppUseInfoWithIcon();
			AppUseInfo ai = aui.appUseInfo;
			ai.setPackage(pi.packageName);
			
			if (containsPackage(selectedApps, aui)) {
				continue;
			}
			
			// Both the checked and uploaded marks start from the checkAll extra.
			aui.setSelected(checkAll);
			aui.setUploaded(checkAll);
			
			ai.setVercode(pi.versionCode);
			ai.setVername(pi.versionName);
			ai.setTitle(pm.getApplicationLabel(pi.applicationInfo).toString());
			
			
			try {
				Drawable drawable = pm.getApplicationIcon(pi.packageName);
				BitmapDrawable icon = null;
				
				// Non-bitmap icons are skipped, which leaves the item without an icon.
				if (drawable == null || !(drawable instanceof BitmapDrawable)) {
					Logger.warn(TAG, "getAppPackageInfo()： no icon found for package " + pi.packageName);
				} else {
					icon = (BitmapDrawable)drawable;
					aui.setIcon(icon);
						
					Bitmap bitmap = icon.getBitmap();
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 60 has no effect on the output.
					if(bitmap.compress(Bitmap.CompressFormat.PNG, 60, output)){
						
						ai.setIcon(Base64.encode(output.toByteArray(), 0));
					}else{
						Logger.warn(TAG, "getAppPackageInfo(): compress icon failed for package "
								+ pi.packageName);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Logger.warn(TAG, "getAppPackageInfo()： error ", e);
			}
			
			File sourceFile = new File(pi.applicationInfo.sourceDir);
			// A package whose source APK cannot be read is dropped, and its icon work above is
			// discarded.
			if (!sourceFile.exists() || !sourceFile.canRead()) {
				continue;
			}
			
			ai.setSize(sourceFile.length());
			
			aui.setFile(sourceFile);
			items.add(aui);
			
			// Flushes when the batch reaches exactly batchSize, then reuses the same list.
			if (items.size() == batchSize) {
				if (listener != null) {
					try {
						listener.onItemsLoaded(items);
					} catch (AppRuntimeException a) {
						return;
					}
					items.clear();
				}
			}
		}
		
		if (listener != null) {
			if (items.size() != 0) {
				try {
					listener.onItemsLoaded(items);
				} catch (AppRuntimeException a) {
					return;
				}
				items.clear();
			}
			listener.onFinished();
		}
		
	}
	
	/*
	 * 读取下载目录中未安装或版本不同的安装包
	 */
	private void loadDownloadedApps(BackupListener listener) {
		try {
			PackageManager pm = getPackageManager();
			File downloadDir = StorageHelper.getDownloadDir(this);
			if (downloadDir.exists()) {
				File[] files = downloadDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						return file.isFile() && file.getName().toLowerCase().endsWith(".apk");
					}
				});
				List<AppUseInfoWithIcon> items = new ArrayList<AppUseInfoWithIcon>();
				if (files != null) {
					for (File file : files) {
						try {
							PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
							try {
								// 已安装相同版本则跳过
								if (pm.getPackageInfo(archiveInfo.packageName, 0).versionCode
										== archiveInfo.versionCode) {
									continue;
								}
							} catch (PackageManager.NameNotFoundException e) {
								// not installed
							}
							AppUseInfoWithIcon aui = new AppUseInfoWithIcon();
							aui.setFile(file);
							ApplicationInfo appInfo = archiveInfo.applicationInfo;
							// Pointing sourceDir and publicSourceDir at the archive lets loadIcon
							// and loadLabel read the resources inside the uninstalled APK.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
								appInfo.sourceDir = file.getAbsolutePath();
								appInfo.publicSourceDir = file.getAbsolutePath();
								Drawable drawable = appInfo.loadIcon(pm);
								if (drawable != null && drawable instanceof BitmapDrawable) {
									aui.setIcon((BitmapDrawable) drawable);
								} else {
									Logger.warn(TAG, "getAppPackageInfo()： no icon found for package "
											+ archiveInfo.packageName);
								}
								aui.appUseInfo.setTitle(archiveInfo.applicationInfo.loadLabel(pm).toString());
							} else {
								// 低版本系统通过隐藏的 PackageParser 解析安装包的名称和图标
								String apkPath = file.getAbsolutePath();
								try {
									Class<?> parserClass = Class.forName("android.content.pm.PackageParser");
									Object parser = parserClass.getConstructor(String.class).newInstance(apkPath);
									Logger.debug("ANDROID_LAB", "pkgParser:" + parser.toString());
									DisplayMetrics metrics = new DisplayMetrics();
									metrics.setToDefaults();
									Object parsedPackage = parserClass.getDeclaredMethod("parsePackage", File.class,
											String.class, DisplayMetrics.class, int.class)
											.invoke(parser, new File(apkPath), apkPath, metrics, 0);
									ApplicationInfo parsedInfo = (ApplicationInfo) parsedPackage.getClass()
											.getDeclaredField("applicationInfo").get(parsedPackage);
									Logger.debug("ANDROID_LAB", "pkg:" + parsedInfo.packageName + " uid=" + parsedInfo.uid);
									Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
									Object assetManager = assetManagerClass.getConstructor().newInstance();
									assetManagerClass.getDeclaredMethod("addAssetPath", String.class).invoke(assetManager, apkPath);
									Resources resources = getResources();
									Resources apkResources = Resources.class.getConstructor(assetManager.getClass(),
											resources.getDisplayMetrics().getClass(),
											resources.getConfiguration().getClass())
											.newInstance(assetManager, resources.getDisplayMetrics(),
													resources.getConfiguration());
									CharSequence label = null;
									// A labelRes or icon of 0 means the manifest names no
									// resource, so the lookup is skipped.
									if (parsedInfo.labelRes != 0) {
										label = apkResources.getText(parsedInfo.labelRes);
										aui.appUseInfo.setTitle(label.toString());
									}
									Logger.debug("ANDROID_LAB", "label=" + label);
									if (parsedInfo.icon != 0) {
										aui.setIcon((BitmapDrawable) apkResources.getDrawable(parsedInfo.icon));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Package, version and size come from the archive in every API branch.
							aui.appUseInfo.setPackage(archiveInfo.packageName);
							aui.appUseInfo.setVername(archiveInfo.versionName);
							aui.appUseInfo.setVercode(archiveInfo.versionCode);
							aui.appUseInfo.setSize(file.length());
							items.add(aui);
						} catch (Exception e) {
							// A failure on one file is logged, and the loop moves on to the next
							// file.
							Logger.warn(TAG, "list app error for " + file.getAbsolutePath(), e);
						}
						// The size check runs after every file, whether or not it was added.
						if (items.size() == 10 && listener != null) {
							listener.onItemsLoaded(items);
							items.clear();
						}
					}
					if (items.size() > 0 && listener != null) {
						listener.onItemsLoaded(items);
						items.clear();
					}
				}
			}
		} catch (StorageException e) {
			Logger.warn(TAG, "读取下载应用失败", e);
		} catch (StorageAccessException e) {
			Logger.warn(TAG, "读取下载应用失败", e);
		} catch (StorageStateException e) {
			Logger.warn(TAG, "读取下载应用失败", e);
		}
		if (listener != null) {
			listener.onFinished();
		}
	}
	
	/**
	 * Matches on package name alone. TextUtils.equals treats two nulls as equal.
	 */
	private static boolean containsPackage(List<AppUseInfoWithIcon> collection, AppUseInfoWithIcon element) {
    	if (collection != null) {
    		for (AppUseInfoWithIcon ele : collection) {
    			if (TextUtils.equals(ele.appUseInfo.getPackage(), element.appUseInfo.getPackage())) {
    				return true;
    			}
    		}
    	}
		return false;
    }
	
	/**
	 * Runs fetchRemoteApps with a page size of 5, on a new thread when async is true.
	 */
	public static void loadRemoteApps(boolean async, final ServerClient httpService,
            final Context context, final int offset, final boolean checkAll,
            final List<AppUseInfoWithIcon> selectedApps,
            final BackupListener listener) {
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchRemoteApps(httpService, context, offset, 5, checkAll,
                            selectedApps, listener);
                }
            }).start();
        } else {
            fetchRemoteApps(httpService, context, offset, 5, checkAll,
                    selectedApps, listener);
        }
    }
	
	/**
	 * Fetches server pages of size limit from offset until a page comes back empty. Each page is
	 * turned into list items: the selected apps are skipped, installed matches are marked done,
	 * and the icons are decoded. Every page goes to onItemsLoaded, and onFinished comes at the
	 * end. Any exception calls onError and stops the loop.
	 */
	public static void fetchRemoteApps(ServerClient httpService,
            final Context context, final int offset, final int limit, 
            final boolean checkAll,
            final List<AppUseInfoWithIcon> selectedApps, 
            final BackupListener listener) 
	{
		connectionErrorShown = false;

		ListParams p = new ListParams();

		// A negative offset is clamped to 0 before the first request.
		loadOffset = offset;
		if (loadOffset < 0)
			loadOffset = 0;

		// When a replace is pending, the selected apps are not sent first, so the replacing batch
		// starts from server data.
		if (selectedApps != null && !checkAllPending) {
			listener.onItemsLoaded(selectedApps);
		}

		PackageManager pm = context.getPackageManager();
		
		while (true) {
			try {
				p.setSkip(loadOffset);
				p.setLimit(limit);
				
				SharedPreferences settings = context.getSharedPreferences(
		                "backup_restore_settings",
		                Context.MODE_PRIVATE);
		        // The setting is read again for every page, so a change takes effect on the next
		        // request. Type "1" is sent when it is on and "0" when it is off.
		        boolean restoreAppCheck = settings.getBoolean("restore_app_check", true);
		        if (restoreAppCheck) {
		        	p.setType("1");
		        } else {
		        	p.setType("0");
		        }
		        

				lastRequest = ServerRequests.buildRequest(
						httpService, "get backup app", null, p);

				Array array = (Array) httpService
						.doRequest3(lastRequest, 0, 0L).getData();
				List<AppUseInfo> tasks = array.getArray();

				List<AppUseInfoWithIcon> items = new ArrayList<AppUseInfoWithIcon>();

				for (AppUseInfo task : tasks) {
					// An item of type "1" raises the toast. This needs context to be an Activity
					// whenever such an item arrives.
					if ("1".equals(task.getType())) {
						if (!downloadWarned) {
							downloadWarned = true;
							((Activity) context).runOnUiThread(
											new Runnable() {
					                            @Override
					                            public void run() {
					                                Toast.makeText(
					                                        context,
					                                        StringResourceIds.can_not_download_app_by_version
					                                        , Toast.LENGTH_SHORT).show();
					                            }});
						}
					}

					AppUseInfoWithIcon aui = new AppUseInfoWithIcon();
					aui.appUseInfo = task;
					// Items that match a selected app by package, MD5 and version code were
					// already sent first and are skipped, unless a replace is pending.
					if (containsSamePackageVersion(selectedApps, aui)
							&& !checkAllPending) {
						continue;
					}
					aui.setSelected(checkAll);
					aui.setUploaded(checkAll);

					try {
						// An item whose version code equals the installed one is marked done. A
						// package that is not installed leaves the item as it is.
						PackageInfo pi = pm.getPackageInfo(task.getPackage(), 0);
						boolean sameVersion = Integer.valueOf(pi.versionCode).equals(task
								.getVercode());
						if (sameVersion) {
							aui.markDone();
						}
					} catch (PackageManager.NameNotFoundException e) {
					}

					if (!TextUtils.isEmpty(task.getIcon())) {
						// The server sends the icon as Base64 text, which is decoded here into a
						// bitmap drawable.
						byte[] icon = Base64.decode(task.getIcon());
						aui.setIcon(new BitmapDrawable(
							   new ByteArrayInputStream(icon)));
					}
					aui.setApkDownloadUrl(task.getDownloadurl());

					items.add(aui);
				}

				// The loop ends only when the server returns an empty page. A page whose items
				// were all filtered out still advances the offset and sends an empty batch.
				if (items.size() == 0 && tasks.size() == 0) {
					if (listener != null)
						listener.onFinished();
					break;
				}
				// Advanced before the callback and rolled back if the listener aborts. With limit
				// 5, an abort on the page at skip 10 leaves loadOffset at 10, so a retry fetches
				// that page again.
				loadOffset += limit;
				if (listener != null) {
					try {
						listener.onItemsLoaded(items);
					} catch (AppRuntimeException a) {
						loadOffset -= limit;
						break;
					}
				}

			} catch (ApiErrorException a) {
				Logger.error(TAG, "获取备份应用失败", a);
				if (listener != null) {
					listener.onError(a);
				}
				break;
			} catch (Exception e) {
				Logger.error(TAG, "获取备份应用失败", e);
				if (listener != null) {
					listener.onError(e);
				}
				break;
			}
		}
	}
	
	/**
	 * True only when some element has the same package, MD5 and version code. Each check is
	 * null-safe, so missing values on both sides count as equal.
	 */
	private static boolean containsSamePackageVersion(
   		List<AppUseInfoWithIcon> collection,
   		AppUseInfoWithIcon element) {
    	if (collection != null) {
    		for (AppUseInfoWithIcon ele : collection) {
    			if (!TextUtils.equals(ele.appUseInfo.getPackage(), element.appUseInfo.getPackage())) {
    				continue;
    			}
    			if (!TextUtils.equals(ele.appUseInfo.getMd5(), element.appUseInfo.getMd5())) {
    				continue;
    			}
    			if (ObjectUtils.equals(ele.appUseInfo.getVercode(), element.appUseInfo.getVercode())) {
    				return true;
    			}
    		}
    	}
		return false;
	}
			
	View loadingView = null;
	
	/**
	 * The paging lock shared by the scroll handler and the load callbacks. False means a page load
	 * is running or the list is exhausted.
	 */
	boolean canLoadMore = true;
	
	/**
	 * Dialog 100 asks whether to keep the choice made in select mode. Dialog 152 is the
	 * cancellable progress dialog shown while apps load.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 100:
			AlertDialog.Builder builder = new LegacyDialogBuilder(
					this);
			builder.setTitle(StringResourceIds.dialog_Alert_info);
			builder.setMessage(StringResourceIds.confirm_save_app_choice);
			
			builder.setPositiveButton(StringResourceIds.confirm_choice_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							UserAppBackupRestoreActivity.this.finishWithResult(RESULT_OK);
						}
					});
			builder.setNegativeButton(StringResourceIds.confirm_choice_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Restores the selection and leaves with RESULT_CANCELED.
							// finishWithResult restores it again.
							listAdapter.restoreSelection();
							UserAppBackupRestoreActivity.this.finishWithResult(RESULT_CANCELED);
						}
					});

			
			dialog = builder.create();
			
			break;
		case 152:
			ButtonProgressDialog dlg = new ButtonProgressDialog(this);
			dialog = dlg;
			
			dlg.setMessage("应用程序加载中...");
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the load suppresses the connection-error toast from the
					// still-running loader and leaves with RESULT_CANCELED.
					connectionErrorShown = true;
					UserAppBackupRestoreActivity.this.finishWithResult(RESULT_CANCELED);
				}
			});
			
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Restore mode outside install mode gets the restore menu. Backup and install modes get
		// the upload-manager menu.
		if (taskMode != backupMode && !installMode) {
			Logger.info("msg", "创建菜单：恢复模式");
			
			getMenuInflater().inflate(
			                MenuResources.cloud_manager_menu_restore_apps,
			                menu);
		} else {
			Logger.info("msg","创建菜单：备份模式");
			getMenuInflater().inflate(
					MenuResources.cloud_manager_menu_upload_manager,
					menu);
		}

		return true;
	}
	
	@Override
	public final View findAnchorView() {
		// The popup menu base class anchors its menu to this view.
		return findViewById(ViewIds.menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		
		int itemId = item.getItemId();

		if (itemId == ViewIds.select_all) {
			listAdapter.selectAll();
			listAdapter.notifyDataSetChanged();
		} else if (itemId == ViewIds.select_none) {
			listAdapter.deselectAll();
			listAdapter.notifyDataSetChanged();
		} else if (itemId == ViewIds.select_reverse) {
			listAdapter.invertSelection();
			listAdapter.notifyDataSetChanged();
		} else if (itemId == ViewIds.delete_apps) {
			// Delete is ignored while the loading view is showing, so the list cannot change under
			// a running load.
			if (loadingView.getVisibility() != View.GONE)
				return true;

			if (listAdapter.countSelected() > 0) {
				listAdapter.confirmDeleteSelected();
			}
		} 
		
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The next onItemsLoaded call then throws AppRuntimeException, which stops any loader
		// thread still running.
		activityDestroyed = true;
	}

	@Override
	protected void onStop() {		
		super.onStop();
	}
}
