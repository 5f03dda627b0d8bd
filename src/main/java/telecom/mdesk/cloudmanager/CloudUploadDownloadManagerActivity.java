/*
 * Hosts a two-page pager for cloud transfers. Page 0 shows BackupEntryParcel items from
 * backupFiles and page 1 shows DownloadTask items from downloadTasks. Static launchers build
 * intents that pick the page and carry items to add. onCreate binds
 * CloudDriveFileUploadDownloadService and, while no proxy exists, parks those items in
 * pendingDownloads or pendingUploads. On connection, both lists are loaded from the service, a
 * callback Messenger is registered and the pending items are queried and placed at the top. Later
 * changes reach updateTask through the CloudTaskListener callbacks until onDestroy unregisters and
 * unbinds.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.CloudDriveTransferStub;
import telecom.mdesk.cloudmanager.transfer.ICloudDriveTransfer;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;

public class CloudUploadDownloadManagerActivity extends PagerActivityWithConfirmPanel 
		implements CloudTaskListener {
	
	/**
	 * Slot 0 displays backupFiles and slot 1 displays downloadTasks; a slot can be null, so every
	 * refresh checks it first.
	 */
	final UploadDownloadFragment[] fragments= new UploadDownloadFragment[2];
	
	ArrayList<BackupEntryParcel> backupFiles = new ArrayList<BackupEntryParcel>();
	ArrayList<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
	
	private static final String TAG = "UploadDownloadManager";

	private static final String EXTRA_PAGE = "telecom.mdesk.cloudmanager.EXTRA_PAGE";

	static final String ACTION_DOWNLOAD = "telecom.mdesk.cloudmanager.ACTION_DOWNLOAD";
	public static final String ACTION_UPLOAD = "telecom.mdesk.cloudmanager.ACTION_UPLOAD";

	static final String EXTRA_DOWNLOAD_ITEM = "telecom.mdesk.cloudmanager.EXTRA_DOWNLOAD_ITEM";
	static final String EXTRA_DOWNLOAD_ITEMS = "telecom.mdesk.cloudmanager.EXTRA_DOWNLOAD_ITEMS";
	public static final String EXTRA_UPLOAD_ITEM = "telecom.mdesk.cloudmanager.EXTRA_UPLOAD_ITEM";
	static final String EXTRA_UPLOAD_ITEMS = "telecom.mdesk.cloudmanager.EXTRA_UPLOAD_ITEMS";
	
	CloudManagerServiceProxy serviceProxy;

	/**
	 * A null context is replaced by the one registered in ServiceLocator. A context that is not an
	 * Activity needs FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity outside
	 * a task without it. The other launchers follow the same pattern.
	 */
	public static void open(Context context) {
		if (context == null) {
			context = ServiceLocator.resolve(Context.class);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(context, CloudUploadDownloadManagerActivity.class);
		intent.putExtra(EXTRA_PAGE, 0);

		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void downloadBackups(Context context, List<BackupEntry> backups) {
		if (context == null) {
			context = ServiceLocator.resolve(Context.class);
		}
		Intent intent = new Intent(ACTION_DOWNLOAD);
		intent.setClass(context, CloudUploadDownloadManagerActivity.class);
		intent.putExtra(EXTRA_PAGE, 0);
		// An ArrayList is passed as is and any other List is copied, since the extra must be an
		// ArrayList.
		if (backups instanceof ArrayList<?>) {
			intent.putParcelableArrayListExtra(EXTRA_DOWNLOAD_ITEMS,
					(ArrayList<BackupEntry>) backups);
		} else {
			intent.putParcelableArrayListExtra(EXTRA_DOWNLOAD_ITEMS,
					new ArrayList<BackupEntry>(backups));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void uploadFiles(Context context,
			List<DownloadTask> downloadTasks, int pager) {
		if (context == null) {
			context = ServiceLocator.resolve(Context.class);
		}
		Intent intent = new Intent(ACTION_UPLOAD);
		intent.setClass(context, CloudUploadDownloadManagerActivity.class);
		intent.putExtra(EXTRA_PAGE, 1);
		if (downloadTasks instanceof ArrayList<?>) {
			intent.putParcelableArrayListExtra(EXTRA_UPLOAD_ITEMS,
					(ArrayList<DownloadTask>) downloadTasks);
		} else {
			intent.putParcelableArrayListExtra(EXTRA_UPLOAD_ITEMS,
					new ArrayList<DownloadTask>(downloadTasks));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Only pager 1 marks the upload as coming from a send action, which later makes
		// onUploadComplete offer to share the uploaded file.
		if (pager == 1) {
			intent.putExtra("fromActionSend", true);
		}
		context.startActivity(intent);
	}

	public static void downloadBackup(Context context, BackupEntry backup) {
		if (context == null) {
			context = ServiceLocator.resolve(Context.class);
		}
		Intent intent = new Intent(ACTION_DOWNLOAD);
		intent.setClass(context, CloudUploadDownloadManagerActivity.class);
		intent.putExtra(EXTRA_PAGE, 0);
		intent.putExtra(EXTRA_DOWNLOAD_ITEM, backup);

		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	CloudService cloudService;
	
	/**
	 * Bound here means only that a proxy exists; onServiceDisconnected and onDestroy set it back
	 * to null.
	 */
	final boolean isServiceBound() {
		CloudManagerServiceProxy proxy = this.serviceProxy;
		return this.serviceProxy != null;
	}

	/**
	 * Items requested before the proxy existed. They are queried once the service connects and
	 * then set to null, and they are saved across recreation so a restored activity can still add
	 * them.
	 */
	ArrayList<BackupEntry> pendingDownloads;
	ArrayList<DownloadTask> pendingUploads;
	private boolean fromActionSend;
	
	private ServiceConnection serviceConnection = new ServiceConnection(){
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// The proxy must be set before anything below, because isServiceBound and every
			// service call read it.
			ICloudDriveTransfer stub = CloudDriveTransferStub
					.asInterface(service);
			serviceProxy = new CloudManagerServiceProxy(CloudUploadDownloadManagerActivity.this, stub);

			try {
				// The file list and the task list load in separate try blocks, so a remote failure
				// on one still lets the other load. Each reload clears the list first and passes
				// -1 to refreshItem instead of a position.
				if (isServiceBound()) {
					try {
						List<BackupEntryParcel> downloadedList = serviceProxy.getFiles();
						backupFiles.clear();
						if(downloadedList != null) {
							backupFiles.addAll(downloadedList);
						}
						UploadDownloadFragment of = fragments[0];
						if(of != null) {
							of.refreshItem(-1);
						}
					} catch (RemoteException e1) {
						Logger.error(TAG, "",e1);
					}
				}
				if (isServiceBound()) {
					try {
						List<DownloadTask> uploadedList = serviceProxy.getTasks();
						downloadTasks.clear();
						if(uploadedList != null) {
							downloadTasks.addAll(uploadedList);
						}
						UploadDownloadFragment of = fragments[1];
						if(of != null) {
							of.refreshItem(-1);
						}
					} catch (RemoteException e1) {
						Logger.error(TAG, "",e1);
					}
				}
				// Created only once and reused if the service connects again.
				if(callbackMessenger == null) {
					callbackMessenger = new Messenger(CloudTaskDispatcher.getInstance());
				}
				CloudTaskDispatcher.addListener(CloudUploadDownloadManagerActivity.this);
				serviceProxy.registerCallback(callbackMessenger);

				// Queued items are looked up through the service and inserted at position 0, so
				// they appear above the entries just loaded. Clearing the field afterwards stops a
				// later reconnection from adding them twice.
				if (CloudUploadDownloadManagerActivity.this.pendingDownloads != null
						&& CloudUploadDownloadManagerActivity.this.pendingDownloads.size() > 0) {
					List<BackupEntryParcel> downloads = serviceProxy.queryFiles(CloudUploadDownloadManagerActivity.this.pendingDownloads);
					if(downloads != null && downloads.size() > 0) {
						CloudUploadDownloadManagerActivity.this.backupFiles.addAll(0,downloads);
						UploadDownloadFragment of = fragments[0];
						if(of != null) {
							of.refreshItem(-1);
						}
					}
					CloudUploadDownloadManagerActivity.this.pendingDownloads = null;
				}
				if (CloudUploadDownloadManagerActivity.this.pendingUploads != null
						&& CloudUploadDownloadManagerActivity.this.pendingUploads.size() > 0) {
					List<DownloadTask> uploads = serviceProxy.queryTasks(CloudUploadDownloadManagerActivity.this.pendingUploads);
					if(uploads != null && uploads.size() > 0) {
						CloudUploadDownloadManagerActivity.this.downloadTasks.addAll(0,uploads);
						UploadDownloadFragment of = fragments[1];
						if(of != null) {
							of.refreshItem(-1);
						}
					}
					CloudUploadDownloadManagerActivity.this.pendingUploads = null;
				}
			} catch (RemoteException e) {
				Logger.error(TAG, "",e);
			}
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			serviceProxy = null;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.cloud_updownload_activity);

		setPagerAdapter(new CloudUploadDownloadPagerAdapter(this, getSupportFragmentManager()));
		cloudService = CloudServiceFactory.getInstance(this, ServiceLocator.resolve(ServerClient.class));

		// Page 0 is the download list and page 1 the upload list. Saved state takes priority over
		// the intent, and an intent with any other action falls back to its EXTRA_PAGE value,
		// default 0.
		int pageNum = 0;

		// Binding is asynchronous, so until onServiceConnected sets serviceProxy, requested items
		// are kept in the pending fields.
		if (serviceProxy == null) {
			Intent intent = new Intent();
			intent.setClass(this, CloudDriveFileUploadDownloadService.class);
			bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
		}

		Intent intent = getIntent();
		if (savedInstanceState != null) {
			pageNum = savedInstanceState.getInt(EXTRA_PAGE, 0);
			pendingDownloads = savedInstanceState.getParcelableArrayList(EXTRA_DOWNLOAD_ITEMS);
			pendingUploads = savedInstanceState.getParcelableArrayList(EXTRA_UPLOAD_ITEMS);
			fromActionSend = savedInstanceState.getBoolean("fromActionSend", false);
			if(serviceProxy != null) {
				try {
					if (pendingDownloads != null && pendingDownloads.size() > 0) {
						List<BackupEntryParcel> downloads = serviceProxy.queryFiles(pendingDownloads);
						if(downloads != null && downloads.size() > 0) {
							backupFiles.addAll(0,downloads);
						}
						pendingDownloads = null;
					}
					if (this.pendingUploads != null
							&& this.pendingUploads.size() > 0) {
						List<DownloadTask> uploads = serviceProxy.queryTasks(this.pendingUploads);
						if(uploads != null && uploads.size() > 0) {
							downloadTasks.addAll(0,uploads);
						}
						this.pendingUploads = null;
					}
				} catch (RemoteException e) {
					Logger.debug(TAG, "download or upload error from savedInstance", e);
				}
			}
		} else if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_DOWNLOAD.equals(action)) {
				pageNum = 0;
				BackupEntry backup = intent.getParcelableExtra(EXTRA_DOWNLOAD_ITEM);
				ArrayList<BackupEntry> list = intent.getParcelableArrayListExtra(EXTRA_DOWNLOAD_ITEMS);
				// A single EXTRA_DOWNLOAD_ITEM and an EXTRA_DOWNLOAD_ITEMS list merge into one
				// list. For example, a list of two plus a single entry gives three entries to
				// query; with neither extra, nothing is queued.
				if (backup != null || list != null) {
					if (list == null) {
						list = new ArrayList<BackupEntry>();
					}
					if (backup != null) {
						list.add(backup);
					}
					if (serviceProxy != null) {
						try {
							// This local shadows the field of the same name, so the field is
							// reached through this.backupFiles.
							List<BackupEntryParcel> backupFiles = serviceProxy.queryFiles(list);
							if(backupFiles != null && backupFiles.size() > 0) {
								this.backupFiles.addAll(0,backupFiles);
							}
						} catch (RemoteException e) {
							Logger.debug(TAG, "download error", e);
						}
					} else {
						pendingDownloads = list;
					}
				}
			} else if (ACTION_UPLOAD.equals(action)) {
				pageNum = 1;
				// Read from the intent here or from saved state above, so the share offer survives
				// recreation of the activity.
				fromActionSend = intent.getBooleanExtra("fromActionSend", false);
				Logger.info("msg", "上传页面：fromActionSend:"+fromActionSend);
				
				DownloadTask task= intent.getParcelableExtra(EXTRA_UPLOAD_ITEM);
				ArrayList<DownloadTask> tasks = intent.getParcelableArrayListExtra(EXTRA_UPLOAD_ITEMS);
				if (task != null || tasks != null) {
					if (tasks == null) {
						tasks = new ArrayList<DownloadTask>();
					}
					if (task != null) {
						tasks.add(task);
					}
					if (serviceProxy != null) {
						try {
							List<DownloadTask> uploads = serviceProxy.queryTasks(tasks);
							if(uploads != null && uploads.size() > 0) {
								this.downloadTasks.addAll(0,uploads);
							}
						} catch (RemoteException e) {
							Logger.debug(TAG, "download error", e);
						}
					} else {
						pendingUploads = tasks;
					}
				}
			} else {
				pageNum = intent.getIntExtra(EXTRA_PAGE, 0);
			}
		}
		getPager().setCurrentItem(pageNum);
	}

	Messenger callbackMessenger;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering needs a live proxy, so it is skipped after a disconnect; the dispatcher
		// listener is removed and the service unbound either way.
		if(serviceProxy != null && callbackMessenger != null) {
			try {
				serviceProxy.unregisterCallback(callbackMessenger);
			} catch (RemoteException e) {
				Logger.error(TAG, "",e);
			}
			callbackMessenger = null;
		}
		CloudTaskDispatcher.removeListener(this);
		unbindService(serviceConnection);
		serviceProxy = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pending lists still waiting for the service are saved, so a recreated activity queues
		// them again.
		outState.putInt(EXTRA_PAGE, getPager().getCurrentItem());
		outState.putParcelableArrayList(EXTRA_DOWNLOAD_ITEMS, pendingDownloads);
		outState.putParcelableArrayList(EXTRA_UPLOAD_ITEMS, pendingUploads);
		outState.putBoolean("fromActionSend", fromActionSend);
	}

	/**
	 * Null before the connection arrives and after a disconnect or onDestroy.
	 */
	public final CloudManagerServiceProxy getServiceProxy() {
		return serviceProxy;
	}
	
	@Override
	public final void onDownloadComplete(TransferTask task) {
		updateTask(task);
	}
	
	@Override
	public final void onUploadComplete(final TransferTask task) {
		updateTask(task);
		// The share dialog appears at most once per activity and only for uploads started with
		// fromActionSend. Every button and a cancel finish the activity. Confirming shares the
		// task's cloudFile, which requires the completed task to be a DownloadTask.
		if(fromActionSend && !shareDialogShown){
			shareDialogShown = true;
			LegacyDialogBuilder builder = new LegacyDialogBuilder(this);
			builder.setTitle(StringResourceIds.cloud_man_menu_solo_share);
			builder.setMessage(StringResourceIds.sure_to_share);
			builder.setNegativeButton(StringResourceIds.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CloudUploadDownloadManagerActivity.this.finish();;
				}
			});
			builder.setPositiveButton(StringResourceIds.confirm,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					CloudFileShares.start(CloudUploadDownloadManagerActivity.this, ((DownloadTask)task).cloudFile);
					CloudUploadDownloadManagerActivity.this.finish();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					CloudUploadDownloadManagerActivity.this.finish();;
				}
			});
			builder.create().show();
		}
	}

	/** 只有首次显示分享界面时为false */
	private boolean shareDialogShown = false;
	@Override
	public final void onTaskUpdate(TransferTask task) {
		updateTask(task);
	}

	private void updateTask(TransferTask task)
	{
		// Null and checked tasks are ignored. Matching goes through indexOf and so through the
		// task's equals: a known task is replaced in place and its row refreshed, while an unknown
		// one is appended and refreshItem gets -1. BackupEntryParcel goes to the page 0 list and
		// DownloadTask to the page 1 list; any other TransferTask is dropped.
		if(task != null && !task.checked) {
			if (task instanceof BackupEntryParcel) {
				int index = backupFiles.indexOf(task);
				if (index < 0) {
					backupFiles.add((BackupEntryParcel)task);
				} else {
					backupFiles.set(index,((BackupEntryParcel)task));
				}
				UploadDownloadFragment of = fragments[0];
				if(of != null ) {
					of.refreshItem(index);
				}
			} else if (task instanceof DownloadTask) {
				int index = downloadTasks.indexOf(task);
				if (index < 0) {
					downloadTasks.add((DownloadTask)task);
				} else {
					downloadTasks.set(index,(DownloadTask)task);
				}
				UploadDownloadFragment of = fragments[1];
				if(of != null) {
					of.refreshItem(index);
				}
			}
		}
	}
}
