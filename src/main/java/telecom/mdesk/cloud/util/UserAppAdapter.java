/*
 * Shows the user's apps as rows in a backup or restore list, and runs the backup, restore and
 * cloud-delete work for the rows the user picks. Each row's icon, checkbox and visibility come
 * from the item's selection flag and its ItemState. markSelectedWaiting sets selected items to
 * WAITTING, and the backup and restore flows act only on WAITTING items. startOperation sends
 * backups through backupApps, then checkUploadVersions, then ApkUploader, and sends restores
 * through doRestore and ApkDownloader. finish sets the final states of leftover items and redraws
 * the list. Worker threads and the UI thread share the items list: worker threads update the UI
 * through runOnUiThread or through the Handler made in the constructor.
 */
package telecom.mdesk.cloud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.ApkDownloader;
import telecom.mdesk.backup.ApkUploader;
import telecom.mdesk.backup.AppUseInfoWithIcon;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.ItemState;
import telecom.mdesk.backup.UserAppBackupRestoreActivity;
import telecom.mdesk.cloudmanager.CloudService;
import telecom.mdesk.cloudmanager.CloudServiceFactory;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppException;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.data.MAppBaseInfo;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.data.AppUseInfo;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.FolderType;

/**
 * The adapter holds the list and its selection and work state. The dialogs, network calls and
 * worker threads that act on that state also live here.
 */
public class UserAppAdapter extends BaseAdapter {

	
	/*------------fields-----------*/
	
	int mode = UserAppBackupRestoreActivity.backupMode;
	/**
	 * When true, every row shows its checkbox, and tapping anywhere on the row toggles it.
	 */
	private boolean checkMode = false;
	/**
	 * Acts like checkMode for checkboxes and taps, and also turns off long-press delete in restore
	 * mode.
	 */
	boolean multiSelect = false;

	Context context;
	/**
	 * setItems stores the caller's list object itself, so changes the caller makes later show up
	 * here too.
	 */
	List<AppUseInfoWithIcon> items = new ArrayList<AppUseInfoWithIcon>();

	private ServerClient httpService;
	private Drawable defaultIcon;
	/**
	 * markSelectedWaiting sets this to true and finish sets it back to false. While it is true, a
	 * second marking pass is refused.
	 */
	private boolean busy = false;
	/**
	 * Holds the last backup request. backupApps overwrites it, and setRequest can replace it from
	 * outside.
	 */
	private Request request;
	/**
	 * The backup and restore flows check this between steps. Once it is true they stop early, and
	 * finish(true) turns still-waiting items into STOPPED.
	 */
	boolean stopRequested = false;
	/**
	 * startOperation registers this only when it is given a progress listener.
	 */
	private ListChangeObserver dataObserver;
	/**
	 * Both delete flows share this dialog. It is shown on the UI thread and dismissed from
	 * runnables posted back to the UI thread.
	 */
	ProgressDialog progressDialog;
	/**
	 * This is the thread that ran the constructor; refresh treats it as the UI thread.
	 */
	private Thread uiThread;

	/*---------methods for getting/setting fields---------*/
	
	public List<AppUseInfoWithIcon> getItems() {
		return items;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setItems(List<AppUseInfoWithIcon> items) {
		this.items = items;
	}

	/*---------methods from super class---------*/

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list has no stable ids to tell rows apart.
		return 0;
	}

	@Override
	public int getItemViewType(int i) {
		// There is only one row type, so any recycled view can be reused for any position.
		return 0;
	}

	@Override
	public View getView(final int i, View view, final ViewGroup viewgroup) {

		// Inflates a new row only when there is no recycled view to reuse.
		if (view == null) {
			view = LayoutInflater.from(viewgroup.getContext()).inflate(
					LayoutResources.userapp_list_item, viewgroup, false);
		}

		final AppUseInfoWithIcon item =  (AppUseInfoWithIcon)getItem(i);

		ImageView iconView = (ImageView) view
				.findViewById(ViewIds.userapp_icon_view);
		TextView titleView = (TextView) view
				.findViewById(ViewIds.userapp_title_view);
		TextView versizeView = (TextView) view
				.findViewById(ViewIds.userapp_versize_view);
		final CheckBox checkView = (CheckBox) view
				.findViewById(ViewIds.userapp_check_view);
		view.findViewById(ViewIds.usreapp_operate_btn);

		// Apps with no loaded icon show the shared default icon loaded in the constructor.
		if (item.getIcon() == null){
			iconView.setImageDrawable(defaultIcon);
		}else{
			iconView.setImageDrawable(item.getIcon());
		}
		
		titleView.setText(item.appUseInfo.getTitle());

		// A missing version name is written back to the item as "0". Later code that reads it,
		// such as the version comparison in confirmDeleteApp, then gets a string instead of null.
		if ( item.appUseInfo.getVername() == null ){
			item.appUseInfo.setVername("0");
		}
		
		// For version "2.1" the row reads "2.1 | " followed by the size as formatted by
		// StorageUtils.formatSize.
		versizeView.setText(item.appUseInfo.getVername() + " | "
				+ StorageUtils.formatSize(item.appUseInfo.getSize() ));
		
		// The listener is attached before setChecked at the end of this method. On a recycled row,
		// the old row's listener is replaced first, so restoring this item's checked state cannot
		// write into the previous item. The restore only writes this item's own value back.
		checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean b) {
				item.setSelected(b);
			}
		});
		
		if ( checkMode || multiSelect){
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkView.setChecked(!checkView.isChecked());
				}
			});
			
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Long-press offers delete only in restore mode with multi-select off. It
					// returns false, so the long-press event is not consumed.
					if ( UserAppBackupRestoreActivity.restoreMode == mode && !multiSelect ){
						Logger.info("msg", "长按了：" + i);
						confirmDeleteApp(i);
					}
					return false;
				}
			});
		}
		//选择模式下总是显示checkbox，否则只有空闲状态的项显示checkbox
		if ( checkMode ){
			checkView.setVisibility(View.VISIBLE);
		
		}else if ( multiSelect ){
			checkView.setVisibility(View.VISIBLE);
			
		}else {
			// With neither selection mode on, only the state matters and both mode branches act
			// the same. IDLE rows show the checkbox, and every other listed state hides it.
			switch (item.getState()) {
			case IDLE:
				if (UserAppBackupRestoreActivity.backupMode == mode)
					checkView.setVisibility(View.VISIBLE);
				else{
					checkView.setVisibility(View.VISIBLE);
				}
				break;
				
			case DOWNSUCCESS:
			case SUCCESS:
			case FAIL:
			case STOPPED:
				
				if (UserAppBackupRestoreActivity.backupMode == mode){
					checkView.setVisibility(View.GONE);
				}else{
					checkView.setVisibility(View.GONE);
				}
				
				break;
				
			case WAITTING:
			case WORKING:
				if (UserAppBackupRestoreActivity.backupMode == mode){
					checkView.setVisibility(View.GONE);
				}else{
					checkView.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
		
		checkView.setChecked(item.isSelected());
		
		return view;
	}
	
	/*----------privates----------*/
	private Handler handler = null; 
	// 处理工作线程任务完成后再UI线程中的处理
	Map<String, Runnable> finishedTasks = new HashMap<String, Runnable>();
	
	/*---------------methods---------------*/

	public UserAppAdapter(Context context, ServerClient httpService) {

		this.context = context;
		this.httpService = httpService;
		// The default icon is loaded once here, not each time a row is drawn.
		defaultIcon = context.getResources().getDrawable( DrawableRes.common_res_default_app_icon );
		// The constructing thread is recorded so refresh can tell later whether it runs on that
		// thread.
		uiThread = Thread.currentThread();
		try {
			// A Handler built with no Looper argument binds to the current thread's Looper and
			// throws if that thread has none. In that case handler stays null, and refresh and
			// finish skip their messages. Message 100 redraws the list, and finish sends message
			// 101.
			handler = new Handler() {
				public final void handleMessage(Message message) {
					if ( message.what == 100 ) {
						UserAppAdapter.this.notifyDataSetChanged();
					}else if ( message.what == 101 ) {
						for ( Runnable task : finishedTasks.values() ) {
							if ( stopRequested )
								break;
							
						}
					} 
				}
			};

		} catch (Exception e) {
			 
		}
		
	}
	
	public final void setMultiSelect(boolean multiSelect){
		this.multiSelect = multiSelect;
	}
	
	/**
	 * After confirmation, a worker thread deletes the cloud backup entry for the app at this
	 * position. On success, the UI thread shows a toast, dismisses the progress dialog and removes
	 * the item. On failure, only a toast and the dismiss happen, and the list is left as it was.
	 */
	public final void confirmDeleteApp(final int position){
	
		 AlertDialog.Builder builder = new LegacyDialogBuilder(context);
		 builder.setTitle(StringResourceIds.del_app);
		 builder.setMessage(StringResourceIds.sure_to_del_app);
		 builder.setPositiveButton(StringResourceIds.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				progressDialog = new ButtonProgressDialog(context);
				progressDialog
						.setMessage(context.getString(StringResourceIds.del_app_ing));
				// The progress dialog cannot be cancelled, so it stays up until one of the posted
				// runnables dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread() {

					public void run() {

						// Gets its own ServerClient from ServiceLocator instead of using the
						// httpService field.
						ServerClient httpService2 = ServiceLocator.resolve(ServerClient.class);
						CloudService cloudService = CloudServiceFactory
								.getInstance(context, httpService2);

						// The position is read when the thread runs, so it picks whichever item is
						// at that index at that moment.
						final AppUseInfoWithIcon app = items.get(position);
						BackupEntry entry = new BackupEntry();
						entry.setId(app.appUseInfo.getId());
						// The entry is identified only by the backup id and the USER_APP folder
						// type.
						entry.setFolderType(FolderType.USER_APP);

						try {
							cloudService.deleteBackup(entry);
							Logger.info("msg", "删除成功！" + "app：" + app);
							// Lowers the shared load offset by one for each entry deleted on the
							// server.
							UserAppBackupRestoreActivity.loadOffset--;
							Logger.info("msg", "apps删除了应用：" + app);
							BackupAppSelector backupAppSelector = ServiceLocator.resolve(BackupAppSelector.class);
							List<AppUseInfoWithIcon> reops = backupAppSelector.getExtApps();
							// Removes the first ext app whose package and version name both match.
							// The break right after remove stops the for-each before its iterator
							// moves on.
							for (AppUseInfoWithIcon reop : reops) {
								String versionName = reop.appUseInfo.getVername();
								String packageName = reop.appUseInfo.getPackage();
								if(app.appUseInfo.getPackage().equals(packageName) && app.appUseInfo.getVername().equals(versionName)) {
									Logger.info("msg", "reop删除了应用：" + reop);
									reops.remove(reop);
									break;
								}
							}
							
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {

									Toast.makeText(context,
											StringResourceIds.delete_app_success,
											Toast.LENGTH_SHORT).show();
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									// Removes the item by identity on the UI thread, so it works
									// even if positions have shifted since the dialog opened.
									items.remove(app);
									notifyDataSetChanged();
								}
							});
							UserAppBackupRestoreActivity.initialized = true;
						} catch (AppException e) {
							e.printStackTrace();
							Logger.info("msg", "删除失败！" + "app：" + app);
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {

									Toast.makeText(context,
											StringResourceIds.delete_app_failed,
											Toast.LENGTH_SHORT).show();
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								}
							});
						}
					}
				}.start();
			
			}

		});

		builder.setNegativeButton(StringResourceIds.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public final void setCheckMode(boolean checkMode){
		this.checkMode = checkMode;
	}
	
	/**
	 * A null list is adopted as it is; otherwise the new entries are appended. No redraw is
	 * triggered, so the caller has to refresh.
	 */
	public final void addItems(List<AppUseInfoWithIcon> appUseInfos) {

		if (this.items == null)
			this.items = appUseInfos;
		else
			this.items.addAll(appUseInfos);
	}
	
	/**
	 * The observer starts from the current selected count. If SyncronizeService.checkReady fails,
	 * finish(false) marks the waiting items FAIL. Otherwise backup or restore runs, and both do
	 * their network work on the calling thread.
	 */
	public final void startOperation(ProgressListener dataChangedHandler) {
		if (dataChangedHandler != null) {
			dataObserver = new ListChangeObserver(this, dataChangedHandler,
					countSelected());
			registerDataSetObserver(dataObserver);
		}

		StringBuilder buffer = new StringBuilder();
		
		ServerClient httpService2 = httpService;
		if (! SyncronizeService.checkReady(context, buffer)){
			finish(false);
		} else if (UserAppBackupRestoreActivity.backupMode == mode) {
			backupApps();
		} else if ( UserAppBackupRestoreActivity.restoreMode == mode ) {
			doRestore(dataChangedHandler, true);
		}
	}
	
	/**
	 * With allStat true, WAITTING items become STOPPED only when stopRequested is set; with false,
	 * every WAITTING item becomes FAIL. For example, items in states WAITTING, SUCCESS and
	 * WAITTING with allStat false end as FAIL, SUCCESS and FAIL. Message 101 is then put at the
	 * front of the Handler queue.
	 */
	public final void finish(boolean allStat) {

		
		busy = false;

		if (allStat) {
			for (AppUseInfoWithIcon app : items) {
				if (app.getState() == ItemState.WAITTING && stopRequested ) {
					app.setState(ItemState.STOPPED);
				}
			}

		} else {
			for (AppUseInfoWithIcon app : items) {
				if (app.getState() == ItemState.WAITTING) {
					app.setState(ItemState.FAIL);
				}
			}
		}
		
		refresh();

		/* send message to Handler */
		Message message = Message.obtain();
		message.what = 101;
		if ( null != handler ) 
			handler.sendMessageAtFrontOfQueue(message);
	}
	
	public final void setRequest(Request request) {
		this.request = request;
	}
	
	public final boolean isStopRequested() {
		return stopRequested;
	}
	
	public final int getMode() {
		return mode;
	}
	
	private boolean uploadWarned = false;
	
	/**
	 * First clears needUpload on every item. Then, for each WAITTING item, it looks at the first
	 * server entry with the same package. A non-null type other than "0" keeps needUpload false
	 * and shows a toast once per backup run; otherwise needUpload becomes true. For example, with
	 * server entries {a, "0"} and {b, "1"}, a is uploaded and b is skipped. Items with no server
	 * entry stay false.
	 */
	private void checkUploadVersions( List<MAppBaseInfo> alreadyUploaded ) {

		for (AppUseInfoWithIcon item : items) {
			item.setNeedUpload(false);
		}
		for (AppUseInfoWithIcon item : items) {
			if ( item.getState() == ItemState.WAITTING ) {
				String packageName = item.appUseInfo.getPackage();

				for (MAppBaseInfo iterable_element : alreadyUploaded) {
					if (packageName.equals(iterable_element.getPackage())) {
						if (iterable_element.getType() != null && !"0".equals(iterable_element.getType())) {
							if ( ! uploadWarned ) {
								((Activity)context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(context, StringResourceIds.can_not_upload_app_by_version, Toast.LENGTH_SHORT).show();
									}
								});
							// uploadWarned is reset only at the start of backupApps, so one run
							// shows at most one toast.
							uploadWarned = true;
							}
							break;
						}
						
						item.setNeedUpload(true);
						break;
					}
				}
			
			}
		}
		
		if ( !stopRequested ){
			new ApkUploader(this, items, httpService).uploadAll();
		}else{
			finish(true);
		}
	}
	
	/**
	 * Collects the WAITTING items, then downloads them with ApkDownloader. With synchronous true
	 * this happens on the current thread; with false it happens on the downloader's own thread via
	 * start().
	 */
	final void backupWaiting(final boolean synchronous) {

		List<AppUseInfoWithIcon> needBackupsApps = new ArrayList<AppUseInfoWithIcon>();
		for (AppUseInfoWithIcon item : items) {
			if (stopRequested)
				break;
			
			if (item.getState() == ItemState.WAITTING) {
				needBackupsApps.add(item);
			}
		}
		
		if (stopRequested)
			finish(true);
		else{
			if (synchronous){
				
				new ApkDownloader(this, needBackupsApps, httpService, context)
					.processItems();
			}else{
				new ApkDownloader(this, needBackupsApps, httpService, context)
					.start();
			}
			
		}
	}
	
	/**
	 * The backup_app_check setting, true by default, picks type "1" or "0" for every upload
	 * record. Each WAITTING item's APK is hashed with MD5, the hash is stored on the item, and it
	 * is sent with the package and version code. The server's answer goes to checkUploadVersions.
	 */
	private void backupApps() {
		uploadWarned = false;
		boolean needCheck = context.getSharedPreferences(
				"backup_restore_settings", Context.MODE_PRIVATE).getBoolean(
				"backup_app_check", true);

		String type = needCheck ? "1" : "0";

		List<AppUseInfo> appUseInfos = new ArrayList<AppUseInfo>();
		for (AppUseInfoWithIcon item : items) {

			if (stopRequested)
				break;

			if (item.getState() == ItemState.WAITTING) {
				FileInputStream io = null;
				try {
					io = new FileInputStream(item.file);
					item.appUseInfo.setMd5(Md5Utils.streamMd5(io));
					AppUseInfo up = new AppUseInfo();
					up.setMd5(item.appUseInfo.getMd5());
					up.setPackage(item.appUseInfo.getPackage());
					up.setVercode(item.appUseInfo.getVercode());
					up.setType(type );
					appUseInfos.add(up);
				} catch (FileNotFoundException e) {
					Logger.error(TAG, "get apk error", e);
				} finally {
					IoUtils.closeQuietly(io);
				}
			}
		}

		if (!stopRequested) {
			try {
				request = httpService.newRequest("userapp backup");
				request.setData(new Array(appUseInfos));

				Logger.info("msg", "备份应用Thread（子线程，mContext结果是个activity）：mContext：" + context);
				
				Array array = (Array) httpService.doRequest2(
						ServerConfig.getCmdUri("userapp backup"), request, 0, 0).getData();

				// The response array is cast to a list of MAppBaseInfo with no check, so the
				// server's data has to match that type.
				if (!stopRequested)
					checkUploadVersions((List<MAppBaseInfo>)array.getArray());
				else
					finish(true);
					
			} catch (ApiErrorException e) {

				// On an API error, every waiting item is marked FAIL before finish(false) runs.
				for (AppUseInfoWithIcon app : items) {
					if (app.getState() == ItemState.WAITTING) {
						app.setState(ItemState.FAIL);
					}
				}
				finish(false);
			}

		} else
			finish(true);
	}
	/**
	 * startOperation passes synchronous as true, so restore then runs on the caller's thread;
	 * false moves the work onto a new thread.
	 */
	public void doRestore(final ProgressListener listener, final boolean synchronous) {
		
		if ( synchronous ) {
			backupWaiting(synchronous);
		}else{
			new Thread(new Runnable() {
				public void run() {
					backupWaiting(synchronous);
				}
			}).start();
		}
	}
	/**
	 * Returns 0 when items is null, and otherwise counts items whose selected flag is set.
	 */
	public final int countSelected() {
		int count = 0;
		if (items != null) {
			for (AppUseInfoWithIcon item : items) {
				if (item.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}
	/**
	 * The dialog shows the selected count at the time it opens. The worker thread deletes a fresh
	 * snapshot of the selected items one at a time. A failure shows a toast with that app's title
	 * and moves on to the next app. A final posted runnable dismisses the progress dialog and
	 * reports that the work is done.
	 */
	public final void confirmDeleteSelected() {

		AlertDialog.Builder builder = new LegacyDialogBuilder(context);
		builder.setTitle(StringResourceIds.del_app);

		int selected = countSelected();
		builder.setMessage(String.format(
				context.getString(StringResourceIds.sure_to_del_selected_app),
				selected));
		builder.setPositiveButton(StringResourceIds.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						progressDialog = new ButtonProgressDialog(context);
						progressDialog
								.setMessage(context.getString(StringResourceIds.del_app_ing));
						progressDialog.setCancelable(false);
						progressDialog.show();
						new Thread() {

							public void run() {

								ServerClient httpService2 = ServiceLocator.resolve(ServerClient.class);
								CloudService cloudService = CloudServiceFactory
										.getInstance(context, httpService2);

								List<AppUseInfoWithIcon> selecteds = getSelectedItems();
								for (final AppUseInfoWithIcon app : selecteds) {
									
									BackupEntry entry = new BackupEntry();
									entry.setId(app.appUseInfo.getId());
									entry.setFolderType(FolderType.USER_APP);

									try {
										cloudService.deleteBackup(entry);
										Logger.info("msg", "删除成功！" + "app：" + app);
										UserAppBackupRestoreActivity.loadOffset--;
										((Activity) context).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												// Each successful item is removed on the UI thread
												// right after its own delete, not in one batch at
												// the end.
												items.remove(app);
												notifyDataSetChanged();
											}
										});
										Logger.info("msg", "apps删除了应用：" + app);
										BackupAppSelector backupAppSelector = ServiceLocator.resolve(BackupAppSelector.class);
										List<AppUseInfoWithIcon> reops = backupAppSelector.getExtApps();
										for (AppUseInfoWithIcon reop : reops) {
											String versionName = reop.appUseInfo.getVername();
											String packageName = reop.appUseInfo.getPackage();
											// Unlike the single-delete path, this version check
											// treats two null version names as a match.
											if(app.appUseInfo.getPackage().equals(packageName) && (versionName == null ? app.appUseInfo.getVername() == null : versionName.equals(app.appUseInfo.getVername()))) {
												Logger.info("msg", "reop删除了应用：" + reop);
												reops.remove(reop);
												break;
											}
										}
										UserAppBackupRestoreActivity.initialized = true;
									} catch (AppException e) {
										e.printStackTrace();
										Logger.info("msg", "删除失败！" + "app：" + app);
										((Activity) context)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														
												String msg = String
														.format(context
																.getString(StringResourceIds.delete_one_app_failed),
																app.appUseInfo.getTitle());
														Toast.makeText(context,
																msg, Toast.LENGTH_SHORT).show();
													}
												});
									}
								}

								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										Toast.makeText(context,
												StringResourceIds.delete_app_done,
												Toast.LENGTH_SHORT).show();
										notifyDataSetChanged();
									}
								});
							}
						}.start();
					
					}

				});

		builder.setNegativeButton(StringResourceIds.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	public final void selectAll() {
		for (AppUseInfoWithIcon app : items) {
			app.setSelected(true);
		}
	}
	public final void deselectAll() {
		for (AppUseInfoWithIcon app : items) {
			app.setSelected(false);
		}
	}
	public final void invertSelection() {
		for (AppUseInfoWithIcon app : items) {
			app.setSelected(!app.isSelected());
		}
	}
	private static final String TAG = UserAppAdapter.class.getSimpleName();

	/**
	 * Passes mode to getString, so mode has to hold a valid string resource id.
	 */
	public final String getModeText() {
	return context.getString(mode);
	}
	
	/**
	 * Returns -1 while busy. Otherwise it sets busy and marks every selected item WAITTING with
	 * progress 0. For example, three selected items return 3, and a second call before finish
	 * returns -1. busy is set even when nothing is selected, so finish has to run before the next
	 * call.
	 */
	public final int markSelectedWaiting() {
		int count = 0;
		
		// 正在处理时返回-1，避免所选应用被重复标记为等待
		if(busy)
			return -1;
		else {
			busy  = true;
			for (AppUseInfoWithIcon app : items) {
				if (app.isSelected()) {
					app.setState(ItemState.WAITTING);
					app.setProgress(0);
					count += 1;
				}
			}
		}
		return count;
	}
	
	/**
	 * notifyDataSetChanged is called directly only on the recorded UI thread. Other threads post
	 * message 100 instead, which does nothing if no Handler could be created.
	 */
	public final void refresh() {
		if (Thread.currentThread() != uiThread) {
			/* send message to Handler */
			Message message = Message.obtain();
			message.what = 100;
			if ( null != handler ) {
				handler.sendMessage(message);
			}
		} else {
			notifyDataSetChanged();//必须在ui线程中调用notifyDataSetChanged方法
		}
	}
	
	public final List<AppUseInfoWithIcon> getSelectedItems() {
		List<AppUseInfoWithIcon> selecteds = new ArrayList<AppUseInfoWithIcon>();
		for (AppUseInfoWithIcon app : items) {
			if (app.isSelected()) {
				selecteds.add(app);
			}
		}
		return selecteds;
	}

	/**
	 * Copies the uploaded flag back into selected, which undoes selection changes made since
	 * saveSelection.
	 */
	public final void restoreSelection() {
		for (AppUseInfoWithIcon app : items) {
			app.setSelected(app.isUploaded());
		}
	}
	/**
	 * Stores each item's selection in its uploaded flag so restoreSelection can bring it back.
	 */
	public final void saveSelection() {
		for (AppUseInfoWithIcon app : items) {
			app.setUploaded(app.isSelected());
		}
	}
	/**
	 * Counts DOWNSUCCESS, SUCCESS and FAIL but not STOPPED. For example, states SUCCESS, FAIL,
	 * STOPPED and WAITTING give 2.
	 */
	public final int countFinished() {
		int count = 0;
		for (AppUseInfoWithIcon app : items) {
			ItemState state = app.getState();
			if (state == ItemState.DOWNSUCCESS || state == ItemState.SUCCESS
					|| state == ItemState.FAIL) {
				count++;
			}
		}
		return count;
	}	
	/**
	 * Returns the first WORKING item in list order, or null if none is working.
	 */
	public final AppUseInfoWithIcon getWorkingItem() {
		for (AppUseInfoWithIcon app : items) {
			if (app.getState() == ItemState.WORKING) {
				return app;
			}
		}
		return null;
	}
	
	/**
	 * Walks the list from the end and starts one open intent per selected item. setFlags(0)
	 * replaces any flags that createOpenIntent set.
	 */
	public final void openSelectedApps() {
		for (int i = items.size() - 1; i >= 0; i--) {
			AppUseInfoWithIcon app = items.get(i);
			if (app.isSelected()) {
				Intent intent = IntentFactory.createOpenIntent(app.getFile());
				intent.setFlags(0);
				context.startActivity(intent);
			}
		}
	}
}
