/*
 * Runs the tabbed backup, restore and cloud-drive screen. Subclasses supply the pager adapter and
 * the tab lookups; this base class gates the tabs behind an account login and a stored
 * safe-pattern check, follows a running backup or restore task through one progress dialog, and
 * keeps a floating remote-control state window in step with the current page. The flags
 * loginChecked, mazeChecked and loginRequested are shared by checkLoginAndSync, onActivityResult
 * and onResume, and onResume stops early until both checks have passed. Requests to
 * SyncronizeService carry the handler field as their callback target, and task progress arrives
 * through onProgress. Share and view intents wait in processIntent until the checks pass, and are
 * then handled once.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.DimenResources;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.LayoutResources;
import telecom.mdesk.MenuResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.account.AccountLoginChecker;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.activities.goldenegg.GoldenEggIntentService;
import telecom.mdesk.appupdate.AppExtUpdateCallback;
import telecom.mdesk.appupdate.AppExtensionUpdater;
import telecom.mdesk.backup.AppUseInfoWithIcon;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.backup.RestoreObjectActivity;
import telecom.mdesk.backup.TelecomTabActivity2;
import telecom.mdesk.backup.UserAppBackupRestoreActivity;
import telecom.mdesk.checkremind.CheckVisitManagerService;
import telecom.mdesk.cloud.polling.LongPollingController;
import telecom.mdesk.cloud.util.CloudUtils;
import telecom.mdesk.cloudmanager.transfer.ICloudDriveTransfer;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.floatwidget.FloatWidgetService;
import telecom.mdesk.floatwidget.remote.FloatWidgetBinder;
import telecom.mdesk.popupmenu.PopupMenuAdapter2;
import telecom.mdesk.popupmenu.PopupMenuWindow;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.AppListenerRegistry;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener2;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.TextFormatter;
import telecom.mdesk.utils.UserSettings;
import telecom.mdesk.utils.download.downapk.DownApkTask;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.data.AppExtension;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.widget.LazyFragment;

/**
 * 云盘主界面。
 */
public abstract class CloudManagerActivityBase extends
		PagerActivityWithConfirmPanel implements ProgressListener2 {

	static final String TAG = "CloudManagerActivityBase";
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog. EXIT_CONFIRM_BACKUP and
	 * EXIT_CONFIRM_RESTORE are dialog ids as well, and onCreateDialog also answers the bare ids 3,
	 * 4 and 6.
	 */
	private static final int PROGRESS_DLG = 5;
	private static final int ALERT_DIALOG_BACKUP_INFO = 7;
	private static final int ALERT_DIALOG_RESTORE_INFO = 8;
	private static final int EXIT_CONFIRM_BACKUP = 0;
	private static final int EXIT_CONFIRM_RESTORE = 1;

	private static final int DIALOG_ABOUT_REMIND = 10;
	private static final int DIALOG_LOGIN_PROCESS = 13;
	private static final int NETWORK_FAILS = 14;
	private static final int DIALOG_LOGIN_ERROR = 15;
	private static final int DIALOG_SAVING_PATTERN = 16;
	private static final int DIALOG_SAVE_PATTERN_ERROR = 17;
	private static final int DIALOG_SAVE_PHONE_ERROR = 19;
	private static final int DIALOG_IMSI_CHANGED = 20;
	private static final int DIALOG_ACCOUNT_ERROR = 21;
	private static final int DIALOG_SAFE_MAZE_NOT_SET = 22;
	private static final int CONFIRM_CONNECT_REMOTE = 23;
	private static final int CONFIRM_DISCONNECT_REMOTE = 24;
	private static final int DIALOG_IMSI_CHANGED_MAZE_SET = 25;
	
	private static final int DIALOG_CLOUD_FILE_SORT_BY_TIME = 48;
	private static final int DIALOG_DISPLAY_MODE = 49;
	private static final int DIALOG_CLOUD_SETTINGS = 50;
	private static final int DIALOG_CHECKUPDATE = 2455;
	private static final int DIALOG_DOWNUPDATE = 2456;
	
	/**
	 * Request codes checked in onActivityResult. REQUEST_MAZE_CHECK is also passed directly by
	 * onLoginSucceeded and checkLoginAndSync with a null Intent, so its branch must never read
	 * data.
	 */
	private static final int REQUEST_SAVE_MAZE = 11;
	private static final int REQUEST_MAZE_CHECK = 12;
	private static final int REQUEST_CHANGE_NUMBER = 18;
	
	/**
	 * Used only as the request code for the install screen started by startAppInstall.
	 * onActivityResult has no case for it, so its result falls to the default branch.
	 */
	private static final int REQUEST_APP_RESTORE = 4;
	/**
	 * showBackupNotification posts under this one id and onResume cancels it, so each new progress
	 * state replaces the previous notification instead of adding another.
	 */
	private static final int NOTIFY_BACKUP_ID = 200007;
	/**
	 * Sent by the floating state window's click PendingIntent and handled by pollingStateReceiver.
	 */
	private static final String ACTION_TOGGLE_POLLING_STATE = "telecom.mdesk.cloudmanager.ACTION_TOGGLE_POLLING_STATE";
	/**
	 * Static, so the flag outlives this activity. This class only ever sets it, when the
	 * restore-app option changes on the settings screen.
	 */
	public static boolean sharedAppListChanged = false;

	private static final String MODULE_NAME = "cloud_manager";
	/**
	 * True once the progress dialog has been sent to the background. While it is set, onProgress
	 * mirrors progress into the notification, and the next onResume rebuilds the progress dialog
	 * and then clears it.
	 */
	public boolean notifyInBackground;
	/**
	 * Filled by checkPendingUpdate or by the update-check callback, and read only when the
	 * DIALOG_DOWNUPDATE confirm button is tapped. That is why they may be assigned after the
	 * dialog is shown.
	 */
	String latestApkUrl;
	String latestAppName;
	/**
	 * A partial wake lock taken in onCreate and released in onDestroy. It is held, with no
	 * timeout, for the whole life of the activity.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Set only when the user picks re-input in DIALOG_ACCOUNT_ERROR. onResume compares it with the
	 * current user name to refresh all tabs after an account switch, and skips that check while it
	 * is null.
	 */
	String accountName;
	protected FragmentStatePagerAdapter pagerAdapter;
	PopupMenuAdapter2 popupAdapter;
	PopupMenuWindow popupWindow;
	View menuButton;
	/**
	 * When false, onPrepareOptionsMenu returns false and the options menu is not shown.
	 */
	boolean menuEnabled = true;
	MenuInflater menuInflater;
	/**
	 * The Intent waiting to be handled by onResume. It is set in onCreate and onNewIntent and
	 * cleared after one pass, so each intent is acted on once.
	 */
	Intent processIntent;
	/**
	 * Phone number whose save failed. The retry button of DIALOG_SAVE_PHONE_ERROR sends it again.
	 */
	String savePhoneError;
	/**
	 * Extra text appended to the login error dialog. showLoginError sets it before rebuilding that
	 * dialog.
	 */
	String loginErrorMessage;
	/** 远程控制显示设备状态窗口 */
	FloatWidgetBinder floatWidgetBinder;
	ICloudDriveTransfer cloudManagerBinder;
	Messenger messenger;
	/**
	 * Loaded lazily by updateLongPollingWidget. A top padding of zero means the dimensions have
	 * not been read yet.
	 */
	int pollingWindowTopPadding;
	int pollingWindowRightPadding;

	/**
	 * Last page handled by onPageSelected. It stays -1 until the first selection, and
	 * onAttachedToWindow uses that to force page 0's lazy init.
	 */
	int currentPage = -1;
	/**
	 * Set true in onCreate, onStart, onNewIntent and onActivityResult, and false in onStop and
	 * after a handled back press. Account changes and the missing-pattern prompt act at once only
	 * while it is true.
	 */
	boolean activityVisible = false;
	/**
	 * True between onStart and onStop. Server connect and disconnect broadcasts refresh the
	 * floating window only while it is set.
	 */
	boolean started = false;
	/**
	 * Both loginChecked and mazeChecked must be true before onResume goes past its gate to the
	 * background-dialog, notification and intent handling.
	 */
	boolean loginChecked = false;
	boolean mazeChecked = false;
	/**
	 * Set when the login UI has been started. onResume then reruns the check only after the
	 * account service reports a login, instead of starting login again on every resume.
	 */
	boolean loginRequested = false;
	/**
	 * Records an account change seen while the activity was hidden. onResume then clears
	 * mazeChecked so the pattern is checked again.
	 */
	boolean pendingAccountChange = false;
	/**
	 * Tracks whether the window is attached. updateLongPollingWidget needs the decor view's window
	 * token and does nothing while this is false.
	 */
	boolean windowAttached = false;
	ServerClient httpClient = ServiceLocator.resolve(ServerClient.class);
	/**
	 * Reports the long-polling connection state that the floating window shows and that the toggle
	 * broadcast checks.
	 */
	LongPollingController pollingManager = ServiceLocator.resolve(LongPollingController.class);
	/** 远程控制显示设备状态窗口ID*/
	int longPollingViewId = 0;
	/**
	 * Callback target passed to every SyncronizeService.buildCallbackIntent call here. Its
	 * activity field is set in onCreate and cleared in onDestroy.
	 */
	CloudManagerHandler handler = new CloudManagerHandler();

	/**
	 * Posted after a sync starts, so the current page's onVisible runs after the present call has
	 * returned.
	 */
	private final Runnable refreshRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			int index = getPager().getCurrentItem();
			LazyFragment f = (LazyFragment) pagerAdapter.getItem(index);
			if (f != null)
			{
				f.onVisible();
			}
		}

	};
	/**
	 * The single progress dialog for a running task, built through onCreateDialog(PROGRESS_DLG)
	 * rather than showDialog. Null means no task dialog, and the exit-confirm buttons use that to
	 * decide whether to finish the activity.
	 */
	Dialog progressDialog = null;
	/**
	 * Last progress message. A rebuilt progress dialog shows it, and the terminate dialog appends
	 * it as the reason. Completion (state 4) clears it.
	 */
	String taskMessage = null;

	// 确认后安装已恢复的应用
	private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener()
	{
		// confirmListener and cancelListener both start the install, so on the restore tab either
		// tapping confirm or backing out of the result dialog leads to installing the downloaded
		// apps.
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			startAppInstall();
		}
	};

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			startAppInstall();
		}
	};

	/**
	 * For the toggle action, a connected session asks to disconnect; otherwise the connect prompt
	 * appears only if AccountLoginChecker.requireLogin returns true. Server connect and disconnect
	 * broadcasts redraw the floating window only while started.
	 */
	BroadcastReceiver pollingStateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (ACTION_TOGGLE_POLLING_STATE.equals(action))
			{
				if (pollingManager.isConnected())
				{
					showDialog(CONFIRM_DISCONNECT_REMOTE);
				}
				else if (AccountLoginChecker.requireLogin(context))
				{
					showDialog(CONFIRM_CONNECT_REMOTE);
				}
			}
			else if (("telecom.mdesk.sync.CONNECT_WITH_SERVER".equals(action)
					|| "telecom.mdesk.sync.DISCONNECT_WITH_SERVER".equals(action)) && started)
			{
				updateLongPollingWidget();
			}
		}
	};

	/**
	 * Acts only on login broadcasts that flag a changed account. A visible activity rechecks at
	 * once; a hidden one sets pendingAccountChange, which onResume handles.
	 */
	BroadcastReceiver accountLoginReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("telecom.mdesk.account.ACTION_ACCOUNT_LOGIN".equals(intent.getAction())
					&& intent.getBooleanExtra("telecom.mdesk.account.EXTRA_ACCOUNT_CHANGED", false))
			{
				if (activityVisible)
				{
					mazeChecked = false;
					checkLoginAndSync();
				}
				else
				{
					pendingAccountChange = true;
				}
			}
		}
	};
	
	/**
	 * 主标签页下面的Pager Adapter。
	 */
	protected abstract FragmentStatePagerAdapter createPagerAdapter();

	/**
	 * 获取“备份”页面。
	 */
	protected abstract BackupTabBase getBackupFragment();

	/**
	 * 获取“还原”页面。
	 */
	protected abstract BackupTabBase getRestoreFragment();

	/**
	 * 获取“云盘”页面。
	 */
	protected abstract CloudDriveHomeFragment getCloudFragment();

	/**
	 * 获取“备份还原”页面的索引号，对应于pager adapter。
	 */
	protected abstract int getBackupTabIndex();

	/**
	 * 获取“云盘”页面的索引号，对应于pager adapter。
	 */
	protected abstract int getCloudTabIndex();

	/**
	 * Builds the account line for the pattern screens. Example: user name user1 with formatted
	 * number 123 gives user1(123), number only gives 123, and neither gives the not_obtain text.
	 * Each result is wrapped in cloud_man_desc_account, and a RemoteException also yields
	 * not_obtain.
	 */
	public static String getAccountDescription(Context context)
	{
		try
		{
			String userName = AccountServiceClient.getInstance(context).getUserName();
			String number = TextFormatter.formatNumber(AccountServiceClient.getInstance(context).getMdn());
			// The number is bracketed only when a user name precedes it, and a null number becomes
			// the empty string so the concatenation below never shows null.
			if (number != null)
			{
				if (userName != null)
				{
					number = "(" + number + ")";
				}
			}
			else
			{
				number = "";
			}
			String account = (userName == null ? "" : userName) + number;
			String shown = TextUtils.isEmpty(account) ? context.getString(StringResourceIds.not_obtain) : account;
			return context.getString(StringResourceIds.cloud_man_desc_account, shown);
		}
		catch (RemoteException e)
		{
			Logger.warn(TAG, "获取用户信息失败", e);
			return context.getString(StringResourceIds.cloud_man_desc_account,
					context.getString(StringResourceIds.not_obtain));
		}
	}

	// 检查上次记录的待更新应用
	void checkPendingUpdate()
	{
		// Reads a pending update saved in the persistentTime preferences. All of package, name and
		// URL must be present, the version must not be -1, and compareVersion must return 1 before
		// DIALOG_DOWNUPDATE is offered.
		SharedPreferences prefs = getSharedPreferences("persistentTime", Context.MODE_PRIVATE);
		String packageName = prefs.getString("last_update_app_package", null);
		int version = prefs.getInt("last_app_version", -1);
		String appName = prefs.getString("update_app_name", null);
		String appUrl = prefs.getString("last_app_url", null);
		if (packageName != null && appName != null && appUrl != null && version != -1
				&& AppListenerRegistry.compareVersion(this, packageName, Integer.valueOf(version)) == 1)
		{
			Logger.info("msg", "需要更新！");
			showDialog(DIALOG_DOWNUPDATE);
			latestApkUrl = appUrl;
			latestAppName = appName;
			Logger.info("msg", "latestapkurl:" + latestApkUrl + ",latestName:" + latestAppName);
		}
		// Runs on every call, whether or not a pending update was found.
		AppExtensionUpdater.getInstance(this);
	}

	/**
	 * Activity.dismissDialog throws when no dialog with that id has been shown, so any Throwable
	 * is swallowed here to make dismissing a missing dialog a no-op.
	 */
	void dismissDialogQuietly(int id)
	{
		try
		{
			dismissDialog(id);
		}
		catch (Throwable th)
		{
		}
	}

	/**
	 * Static forwarders that take the activity as an argument and call the matching instance
	 * method or UI step on it.
	 */
	static void setLoadingState(CloudManagerActivityBase a, int dialogId)
	{
		a.dismissDialogQuietly(dialogId);
	}

	static void onSafeFailed(CloudManagerActivityBase a)
	{
		a.onSavePasswordFailed();
	}

	static void onSafePhoneError(CloudManagerActivityBase a, String phone)
	{
		a.onSavePhoneFailed(phone);
	}

	static void onSafeError(CloudManagerActivityBase a, String message)
	{
		a.showLoginError(message);
	}

	static void onSafePassReady(CloudManagerActivityBase a, String cryptPass)
	{
		a.openSafeManager(false, cryptPass);
	}

	static void onSafePassSaved(CloudManagerActivityBase a)
	{
		Toast.makeText(a, StringResourceIds.cloud_safe_tip_maze_saved, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The missing-pattern prompt is shown only while the activity is visible; otherwise nothing is
	 * shown or queued.
	 */
	static void onNoSafePass(CloudManagerActivityBase a)
	{
		if (a.activityVisible)
		{
			a.showDialog(DIALOG_SAFE_MAZE_NOT_SET);
		}
	}

	static void refreshSafeStatus(CloudManagerActivityBase a)
	{
		if (a.popupAdapter != null)
		{
			a.popupAdapter.refreshItems();
			a.popupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * After closing the login progress, continues as if the pattern check had passed. This sets
	 * mazeChecked, then either starts the IMSI request or checks login and refreshes the tabs.
	 */
	void onLoginSucceeded()
	{
		try
		{
			dismissDialog(DIALOG_LOGIN_PROCESS);
		}
		catch (Throwable th)
		{
		}
		onActivityResult(REQUEST_MAZE_CHECK, RESULT_OK, null);
	}

	/**
	 * onCreateDialog builds the message only when the dialog is created. Removing the cached
	 * dialog first forces a rebuild that includes the new loginErrorMessage.
	 */
	void showLoginError(String message)
	{
		removeDialog(DIALOG_LOGIN_ERROR);
		loginErrorMessage = message;
		showDialog(DIALOG_LOGIN_ERROR);
	}

	void markMazeChecked()
	{
		mazeChecked = true;
	}

	/**
	 * Keeps the failed number so the error dialog's retry can resend it. The saving dialog is
	 * closed quietly because it may not be showing.
	 */
	void onSavePhoneFailed(String phoneNumber)
	{
		savePhoneError = phoneNumber;
		try
		{
			dismissDialog(DIALOG_SAVING_PATTERN);
		}
		catch (Throwable th)
		{
		}
		showDialog(DIALOG_SAVE_PHONE_ERROR);
	}

	void onSavePasswordFailed()
	{
		try
		{
			dismissDialog(DIALOG_SAVING_PATTERN);
		}
		catch (Throwable th)
		{
		}
		showDialog(DIALOG_SAVE_PATTERN_ERROR);
	}

	/**
	 * Starts the gate that onResume waits on. Without a stored pattern key, a logged-in account
	 * sets loginChecked, starts sync request 55 and refreshes the current page; a logged-out one
	 * starts login and sets loginRequested. With the key, an empty pattern counts as passed, and a
	 * non-empty one opens the pattern check.
	 */
	final void checkLoginAndSync()
	{
		mazeChecked = false;

		// 检测是否需要输入安全密码
		SharedPreferences pref = getSharedPreferences(
				"launcher.preference.usersettings",
				Context.MODE_PRIVATE);
		if (!pref.contains("user_crypt_safe_pass"))
		{
			try
			{
				AccountServiceClient account = AccountServiceClient
						.getInstance(CloudManagerActivityBase.this);
				if (account.isLoggedIn())
				{
					loginChecked = true;
					Intent syncIntent = SyncronizeService.buildCallbackIntent(
							CloudManagerActivityBase.this, handler,
							55, 0, 0L);
					startService(syncIntent);
					handler.post(refreshRunnable);
				}
				else
				{
					loginRequested = true;
					AccountServiceClient.getInstance(
							CloudManagerActivityBase.this).startLogin();
				}
			}
			catch (RemoteException e)
			{
				// A RemoteException leaves loginChecked and loginRequested unchanged, so the next
				// onResume tries again.
				e.printStackTrace();
			}

		}
		else
		{
			String cryptPass = UserSettings
					.getCryptSafePass(CloudManagerActivityBase.this);
			if (TextUtils.isEmpty(cryptPass))
			{
				// An empty stored pattern passes the check directly, through the same
				// REQUEST_MAZE_CHECK path a real check would take.
				onActivityResult(REQUEST_MAZE_CHECK, RESULT_OK, null);
			}
			else
			{
				openSafeManager(false, cryptPass);
			}
		}
	}

	/**
	 * With startMaze false this clears loginChecked, so the REQUEST_MAZE_CHECK branch of
	 * onActivityResult verifies the login again after the pattern step.
	 */
	final void openSafeManager(boolean startMaze, String pass)
	{
		loginChecked = startMaze;
		CloudSafeManagerActivity.startCheckPattern(this, pass, getAccountDescription(this));
	}

	/**
	 * Opens pattern editing with the current stored pattern and locker flag, so the edit screen
	 * starts from the saved state.
	 */
	final void openSafePasswordSetup()
	{
		CloudSafeManagerActivity.startEditPattern(this,
				UserSettings.getCryptSafePass(this),
				UserSettings.isSafeLocker(this),
				getAccountDescription(this));
	}

	/**
	 * Called before a result dialog is built. For each tab whose isTaskFinished returns false, it
	 * closes that tab's exit confirmation and ignores the error if it was never shown.
	 */
	private void dismissBackupDialogs()
	{
		if (!getBackupFragment().isTaskFinished())
		{
			try
			{
				dismissDialog(EXIT_CONFIRM_BACKUP);
			}
			catch (Exception e)
			{
			}
		}
		if (!getRestoreFragment().isTaskFinished())
		{
			try
			{
				dismissDialog(EXIT_CONFIRM_RESTORE);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Calls onVisible on every page, so every adapter item must be a LazyFragment here.
	 */
	private void refreshAllTabs()
	{
		for (int i = 0, count = pagerAdapter.getCount(); i < count; i++)
		{
			LazyFragment f = (LazyFragment) pagerAdapter.getItem(i);
			f.onVisible();
		}
	}

	final void updateLongPollingWidget()
	{
		// Needs both the binder and an attached window, because the layout params below borrow
		// this window's token.
		if (floatWidgetBinder != null && windowAttached)
		{
			RemoteViews views = new RemoteViews(getPackageName(),
					LayoutResources.longpolling_state_layout);
			if (pollingManager != null && pollingManager.isConnected())
			{
				views.setTextViewText(ViewIds.polling_state,
						getString(StringResourceIds.cloud_man_tip_remote_conncted));
				views.setImageViewResource(ViewIds.polling_state_img, DrawableRes.remote_controll_connected);
			}
			else
			{
				views.setTextViewText(ViewIds.polling_state,
						getString(StringResourceIds.cloud_man_tip_remote_disconnected));
				views.setImageViewResource(ViewIds.polling_state_img, DrawableRes.remote_controll_disconnected);
			}
			Intent toggleIntent = new Intent(ACTION_TOGGLE_POLLING_STATE);
			// Tapping the state text broadcasts the toggle action. pollingStateReceiver turns it
			// into a connect or disconnect confirmation.
			views.setOnClickPendingIntent(ViewIds.polling_state,
					PendingIntent.getBroadcast(this, 1, toggleIntent, PendingIntent.FLAG_IMMUTABLE));
			try
			{
				// The view is created once and then updated in place, so repeated calls move and
				// redraw the same floating view.
				if (longPollingViewId == 0)
				{
					longPollingViewId = floatWidgetBinder.createView();
				}
				if (pollingWindowTopPadding == 0)
				{
					pollingWindowTopPadding = getResources().getDimensionPixelSize(
							DimenResources.polling_state_window_top_padding);
					pollingWindowRightPadding = getResources().getDimensionPixelSize(
							DimenResources.polling_state_window_right_padding);
				}
				WindowManager.LayoutParams params = FloatWidgetService.createLayoutParams();
				// A sub-panel tied to this activity's window token, pinned to the top-right corner
				// with the dimension paddings as offsets.
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
				params.token = getWindow().getDecorView().getWindowToken();
				params.gravity = Gravity.TOP | Gravity.RIGHT;
				params.x = pollingWindowRightPadding;
				params.y = pollingWindowTopPadding;
				floatWidgetBinder.updateView(longPollingViewId, params, views);
				floatWidgetBinder.setViewActive(longPollingViewId, true);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 后台还原/备份过程中要不断地更新通知条。
	 * 
	 * @param taskState
	 * @param taskMessage
	 * @param statue
	 *            0,任务完成
	 */
	public final void showBackupNotification(int taskState, String taskMessage,
			int statue)
	{
		// The title is menu_backup_restore in every branch. A statue of 0 replaces the text with
		// the backup or restore completion string, chosen by whether taskState is 0. Example:
		// taskState 1 and statue 0 show restore_complete; any other statue keeps the given text.
		// Callers pass the pager index as taskState.
		String name;
		if (taskState == 0)
		{
			name = getString(StringResourceIds.menu_backup_restore);
			if (getString(StringResourceIds.preparing_backup).equals(taskMessage) || statue == 3)
			{
				name = getString(StringResourceIds.menu_backup_restore);
			}
			if (statue == 0)
			{
				taskMessage = getString(StringResourceIds.backup_complete);
			}
		}
		else
		{
			name = getString(StringResourceIds.menu_backup_restore);
			if (getString(StringResourceIds.preparing_restore).equals(taskMessage) || statue == 3)
			{
				name = getString(StringResourceIds.menu_backup_restore);
			}
			if (statue == 0)
			{
				taskMessage = getString(StringResourceIds.restore_complete);
			}
		}

		final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification n = NotificationHolder.getNotification();
		final Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		// Tapping the notification opens TelecomTabActivity2 in the host package as a launcher
		// start, reusing its task when it exists.
		i.setComponent(new ComponentName(
				AppFlavor.DesktopCapability.getHostPackage(),
				"telecom.mdesk.backup.TelecomTabActivity2"));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 20, i, PendingIntent.FLAG_IMMUTABLE);

		n.setLatestEventInfo(this, name, taskMessage, pendingIntent);
		// Ongoing, so the notification stays until onResume cancels NOTIFY_BACKUP_ID, even after a
		// completion message.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		Logger.info("msg", "即将通知：" + taskMessage);
		nm.notify(NOTIFY_BACKUP_ID, n);

	}

	/**
	 * Listener added by showProgressDialog. It acts only while progressDialog is set: it copies
	 * each message into the dialog and taskMessage, and in background mode mirrors it into the
	 * notification. State 3 ends in the terminate dialog and state 4 in the result dialog.
	 */
	@Override
	public final void onProgress(TaskProgress progress)
	{
		if (progressDialog != null)
		{
			// The state is read first: a task that fails sets its reason before state 3.
			final int state = progress.state;
			String message = progress.message;
			taskMessage = message;
			((ProgressDialog) progressDialog).setMessage(message);

			// The first background notice uses taskState 0 and statue 1 for every message except
			// backup_succeed. The state branches below post again with the current page index.
			if (notifyInBackground && !getString(StringResourceIds.backup_succeed).equals(message))
			{
				showBackupNotification(0, message, 1);
			}

			switch (state)
			{
				// Only a state-3 report whose done flag is false tears down the progress dialog
				// and shows the terminate dialog. A done report updates only the notification.
				case 3:
					if (notifyInBackground)
					{
						showBackupNotification(pager.getCurrentItem(),
								message, 1);
					}

					if (!progress.done)
					{
						try
						{
							progressDialog.dismiss();
						}
						catch (Throwable th)
						{
						}

						progressDialog = null;
						// createBackupDialog reads taskMessage as the reason, so the assignment
						// above must stay before this showDialog.
						showDialog(ALERT_DIALOG_RESTORE_INFO);

						try
						{
							dismissDialog(ALERT_DIALOG_BACKUP_INFO);
						}
						catch (Throwable th)
						{
						}

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							CloudUtils.afterTaskFinished(this);
						}
					}

					break;
				// On completion the dialog and message are cleared. The is_task_compelte extra
				// defaults to true here, but the page-0 notice checks it with a default of false.
				// Example: on page 0 with no extra, the result dialog is shown but no completion
				// notice is posted.
				case 4:
					try
					{
						progressDialog.dismiss();
					}
					catch (Throwable th)
					{
					}
	
					progressDialog = null;
					taskMessage = null;
					boolean isTaskComplete = progress
							.getExtraOr("is_task_compelte", true).booleanValue();
					if (notifyInBackground && isTaskComplete)
					{
						if (pager.getCurrentItem() == 0)
						{
							if (progress.getExtraOr("is_task_compelte", false).booleanValue())
							{
								showBackupNotification(pager.getCurrentItem(),
										message, 0);
							}
						}
						else
						{
							showBackupNotification(pager.getCurrentItem(),
									message, 0);
						}
					}

					if (isTaskComplete)
					{
						showDialog(ALERT_DIALOG_BACKUP_INFO);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							CloudUtils.afterTaskFinished(this);
						}
						break;
					}
					// When the task reports it is not yet complete, the result dialog is handed to
					// the task under on_task_complete instead of being shown now.
					Runnable r = new Runnable()
					{
						@Override
						public void run()
						{
							showDialog(ALERT_DIALOG_BACKUP_INFO);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							{
								CloudUtils.afterTaskFinished(CloudManagerActivityBase.this);
							}
						}
					};
					progress.putExtra("on_task_complete", r);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Stealing touch events stops page swipes, so the flag is inverted.
	 */
	public final void setSwipeEnabled(boolean enabled)
	{
		pager.setStealTouchEvent(!enabled);
	}

	public final void showProgressDialog(TaskProgress task)
	{
		// Built directly through onCreateDialog rather than showDialog, so the Activity does not
		// manage this dialog and only progressDialog tracks it. The activity also registers as a
		// listener on the task. A tab that shows its running task again keeps the dialog held.
		if (progressDialog == null)
		{
			progressDialog = onCreateDialog(PROGRESS_DLG);
		}
		progressDialog.show();
		task.addListener(this);
	}

	/**
	 * Shows the floating state only when the activity is visible, login has been checked, and the
	 * current page is a backup or restore tab.
	 */
	protected final void showRemoteControlStateIfVisible()
	{
		if (activityVisible && loginChecked)
		{
			int currentPage = pager.getCurrentItem();
			Fragment f = pagerAdapter.getItem(currentPage);
			if (f != null && f instanceof BackupTabBase)
			{
				updateRemoteControlState(true);
			}
		}
	}

	/**
	 * Does nothing unless BackupAppSelector reports a successful download. It then opens the
	 * restore screen in install mode, cleared to top, with no preselection.
	 */
	public final void startAppInstall()
	{
		if (ServiceLocator.resolve(BackupAppSelector.class).hasDownloadSuccess())
		{
			int mode = UserAppBackupRestoreActivity.restoreMode;
			Intent intent = new Intent(this, UserAppBackupRestoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra.taskmode", mode);
			intent.putExtra("extra.selectmode", false);
			intent.putExtra("extra.installmode", true);
			intent.putExtra("extra.init.checkall", false);
			startActivityForResult(intent, REQUEST_APP_RESTORE);
		}
	}

	public final void refreshCurrentTab()
	{
		int currentItem = pager.getCurrentItem();
		LazyFragment f = (LazyFragment) pagerAdapter.getItem(currentItem);
		if (f != null)
		{
			f.onVisible();
		}
	}

	/**
	 * Marks the activity visible, since a result means it is returning to the front. This method
	 * is also called directly with a null Intent for REQUEST_MAZE_CHECK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("msg", "onActivityResult:", new Throwable());
		this.activityVisible = true;
		switch (requestCode)
		{
			case REQUEST_SAVE_MAZE:
				if (resultCode == RESULT_OK)
				{
					// 设置密码，注册密码到服务端
					try
					{
						dismissDialog(DIALOG_LOGIN_PROCESS);
					}
					catch (Throwable e)
					{
					}

					// A real result from the pattern editor is assumed here, so data must be
					// non-null for RESULT_OK.
					String returnPass = data.getStringExtra("telecom.mdesk.cloudmanager.EXTRA_RETURN_PASS");
					boolean enableLock = data.getBooleanExtra("telecom.mdesk.cloudmanager.EXTRA_ENABLE_LOCKER", false);
	
					showDialog(DIALOG_SAVING_PATTERN);
	
					// Sends the new pattern and locker flag as request 52 with the arguments 3 and
					// 60000L. The saving dialog stays up until a result or failure path closes it.
					Intent intent = SyncronizeService.buildCallbackIntent(
							CloudManagerActivityBase.this, handler,
							52, 3, 60000L);
					intent.putExtra("extra.safe.pass", returnPass);
					intent.putExtra("extra.enable.locker",
							enableLock);
					startService(intent);
					
					//上报统计
					GoldenEggIntentService.reportAction(this, "cloud_safe_maze");
				}
				else
				{
					try
					{
						dismissDialog(DIALOG_LOGIN_PROCESS);
					}
					catch (Throwable e)
					{
					}
				}
				break;
			// A failed or cancelled pattern check closes the screen. On success a changed IMSI
			// goes to request 57 instead of the login check; an already checked login just
			// refreshes all tabs.
			case REQUEST_MAZE_CHECK:
				if (resultCode == RESULT_OK)
				{
					mazeChecked = true;
					if (AppPrefs2.isImsiChanged(this))
					{
						Intent intent = SyncronizeService.buildCallbackIntent(
								this, handler,
								57, 0, 0L);
						startService(intent);
					}
					else
					{
						if (!loginChecked)
						{
							try
							{
								AccountServiceClient account = AccountServiceClient
										.getInstance(CloudManagerActivityBase.this);
								if (account.isLoggedIn())
								{
									loginChecked = true;
								}
								else
								{
									loginRequested = true;
									AccountServiceClient.getInstance(
											CloudManagerActivityBase.this)
											.startLogin();
								}
							}
							catch (RemoteException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							// 已经登录了，直接刷新
							refreshAllTabs();
						}
					}
				}
				else
				{
					finish();
				}
				break;
			// Saves the number returned by the phone-number screen and reports the action.
			case REQUEST_CHANGE_NUMBER:
				if (resultCode == RESULT_OK)
				{
					String phoneNum = data
							.getStringExtra("telecom.mdesk.cloudmanager.EXTRA_PHONENUM");
					savePhoneNumber(phoneNum);
					GoldenEggIntentService.reportAction(this, "cloud_safe_phone");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the non-cancelable saving dialog and sends the number as request 54 with the arguments
	 * 3 and 60000L. onSavePhoneFailed stores the number again if this fails.
	 */
	void savePhoneNumber(String newNumber)
	{
		showDialog(DIALOG_SAVING_PATTERN);

		Intent saveIntent = SyncronizeService.buildCallbackIntent(
				CloudManagerActivityBase.this, handler,
				54, 3, 60000L);
		saveIntent.putExtra("extra.safe.phone", newNumber);
		startService(saveIntent);
	}

	@Override
	public void onAttachedToWindow()
	{
		// Set first, because updateRemoteControlState below reaches updateLongPollingWidget, which
		// does nothing while this flag is false.
		windowAttached = true;
		// currentPage is still -1 if no selection has been reported, so page 0 is selected by hand
		// once to run its lazy init: after the pager has made page 0 in its first layout, so the
		// request reaches the page that shows.
		pager.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (currentPage == -1)
				{
					onPageSelected(0);
				}
			}
		});
		// 进入页面，如果是在备份/还原页面则显示设备状态提示窗口
		int currentPage = pager.getCurrentItem();
		Fragment f = pagerAdapter.getItem(currentPage);
		if (f != null && f instanceof BackupTabBase)
		{
			updateRemoteControlState(true);
		}

	}

	/**
	 * While the current page's shouldDeferInit returns true, back is swallowed. Otherwise the
	 * default back runs and the activity is marked hidden.
	 */
	@Override
	public void onBackPressed()
	{
		int index = pager.getCurrentItem();
		LazyFragment f = (LazyFragment) pagerAdapter.getItem(index);
		if ((f == null) || !f.shouldDeferInit()) {
			super.onBackPressed();
			this.activityVisible = false;
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Only the menu button is handled here; every other view goes to the superclass.
		if (v.getId() == ViewIds.menu_btn)
		{
			showPopupMenu(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The pager adapter must exist before setPagerAdapter. handler.activity is set before any
		// service request can call back.
		super.onCreate(savedInstanceState);
		super.setContentView(LayoutResources.brtab_morden);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				CloudManagerActivityBase.class.getName());
		
		// Acquired with no timeout; only onDestroy releases it.
		this.wakeLock.acquire();

		this.pagerAdapter = createPagerAdapter();
		this.setPagerAdapter(pagerAdapter);

		menuButton = findViewById(ViewIds.menu_btn);
		menuButton.setOnClickListener(this);
		menuInflater = new MenuInflater(this);
		processIntent = getIntent();

		GoldenEggIntentService.reportAction(this, "open_cloudman");

		handler.activity = this;

		this.activityVisible = true;
		IntentFilter pollingStateFilter = new IntentFilter(
				ACTION_TOGGLE_POLLING_STATE);
		pollingStateFilter.addAction("telecom.mdesk.sync.CONNECT_WITH_SERVER");
		pollingStateFilter
				.addAction("telecom.mdesk.sync.DISCONNECT_WITH_SERVER");
		// Not exported, so only broadcasts from this app reach the polling receiver.
		registerReceiver(pollingStateReceiver, pollingStateFilter, Context.RECEIVER_NOT_EXPORTED);
		// The account receiver is registered with a permission, so a broadcaster must hold that
		// permission for its login broadcast to be delivered.
		IntentFilter accountLoginFilter = new IntentFilter(
				"telecom.mdesk.account.ACTION_ACCOUNT_LOGIN");

		// Intent将只对需要ACCOUNT权限的Receiver可见。
		registerReceiver(
				accountLoginReceiver,
				accountLoginFilter,
				"telecom.mdesk.permission.PERMISSION_ACCOUNT", null, Context.RECEIVER_NOT_EXPORTED);

		CheckVisitManagerService.startVisit(this);
		CheckVisitManagerService.startCheckSettings(this);
		CheckVisitManagerService.scheduleCheckVisit(this);
		// Runs last and may already show the download dialog during creation.
		checkPendingUpdate();
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		// serverClient is used only by the select and install dialogs, ids 3, 4 and 6.
		ServerClient serverClient = ServiceLocator.resolve(ServerClient.class);
		switch (id)
		{
			// Confirm cancels the backup tab's selected task, finishes the activity if no progress
			// dialog is tracked, and closes any backup result dialog. Cancel or back shows a
			// freshly built progress dialog while a task is still tracked, since the progress
			// dialog's cancel button led here.
			case EXIT_CONFIRM_BACKUP:
				AlertDialog.Builder ed = new LegacyDialogBuilder(this);
				ed.setTitle(StringResourceIds.warning)
						.setMessage(StringResourceIds.cancel_backup_confirm)
						.setCancelable(true)
						.setPositiveButton(StringResourceIds.confirm,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										BackupTabBase f = getBackupFragment();
										if (f != null)
										{
											f.cancelSelectedTask();
										}
										// 如果没有后台执行任务，则退出界面
										if (progressDialog == null)
										{
											finish();
										}
										dismissDialogQuietly(ALERT_DIALOG_BACKUP_INFO);
									}
								})
						.setNegativeButton(StringResourceIds.cancel,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										if (progressDialog != null)
										{
											progressDialog = onCreateDialog(PROGRESS_DLG);
											progressDialog.show();
										}
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								if (progressDialog != null)
								{
									progressDialog = onCreateDialog(PROGRESS_DLG);
									progressDialog.show();
								}
							}
						});
				return ed.create();
			// Same as the backup confirmation, except that confirming does not close the backup
			// result dialog.
			case EXIT_CONFIRM_RESTORE:
				AlertDialog.Builder restoreConfirm = new LegacyDialogBuilder(this);
				restoreConfirm.setTitle(StringResourceIds.warning)
						.setMessage(StringResourceIds.cancel_restore_confirm)
						.setCancelable(true)
						.setPositiveButton(StringResourceIds.confirm,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										BackupTabBase f = getRestoreFragment();
										if (f != null)
										{
											f.cancelSelectedTask();
										}
										// 如果没有后台执行任务，则退出界面
										if (progressDialog == null)
										{
											finish();
										}
									}
								})
						.setNegativeButton(StringResourceIds.cancel,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										if (progressDialog != null)
										{
											progressDialog = onCreateDialog(PROGRESS_DLG);
											progressDialog.show();
										}
									}
								})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								if (progressDialog != null)
								{
									progressDialog = onCreateDialog(PROGRESS_DLG);
									progressDialog.show();
								}
							}
						});
				return restoreConfirm.create();
			case PROGRESS_DLG: // 进度条，显示进度,可以放在后台执行
				// The title and fallback message follow the current page: page 0 is backup, and
				// any other page is restore. A rebuilt dialog keeps the last taskMessage in place
				// of the working text.
				ButtonProgressDialog dlg = new ButtonProgressDialog(this);
				if (pager.getCurrentItem() == 0)
				{
					dlg.setTitle(StringResourceIds.br_backup_title);
					dlg.setMessage(taskMessage != null ? taskMessage
							: getString(StringResourceIds.br_backup_working));
				}
				else
				{
					dlg.setTitle(StringResourceIds.br_restore_title);
					dlg.setMessage(taskMessage != null ? taskMessage
							: getString(StringResourceIds.br_restore_working));
				}

				dlg.setButton(DialogInterface.BUTTON_NEGATIVE,
						getString(StringResourceIds.cancel),
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								showDialog(getPager().getCurrentItem() == 0 ? EXIT_CONFIRM_BACKUP
										: EXIT_CONFIRM_RESTORE);
							}
						});
				// The neutral button has a null DialogInterface listener; its action is attached
				// through setNeutralButtonListener as a View listener instead.
				dlg.setButton(DialogInterface.BUTTON_NEUTRAL,
						(CharSequence) getString(StringResourceIds.backtask),
						(DialogInterface.OnClickListener) null);
				
				// Sends the task to the background only on pages 0 and 1. It goes home, falling
				// back to a HOME intent, sets notifyInBackground, posts the preparing text, and
				// then replaces it with the current message. With statue 3 the title is unchanged,
				// so only the text changes.
				dlg.setNeutralButtonListener(new View.OnClickListener(){

					@Override
					public void onClick(View v)
					{
						int currentItem = getPager().getCurrentItem();
						if (currentItem == 0)
						{
							Logger.info("msg", "这里是备份后台。。。");
							try
							{
								IntentFactory.goHome(getApplicationContext());
							}
							catch (Exception ex)
							{
								// 如果HOME失败就发送HOME按钮
								Intent homeIntent = new Intent(
										Intent.ACTION_MAIN);
								homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								homeIntent.addCategory(Intent.CATEGORY_HOME);
								CloudManagerActivityBase.this.startActivity(homeIntent);
							}
							notifyInBackground = true;
							showBackupNotification(0, "正在准备备份...", 1);
							if (taskMessage != null)
							{
								showBackupNotification(0, taskMessage, 3);
							}
						}
						else if (currentItem == 1)
						{
							Logger.info("msg", "这里是恢复后台。。。");
							try
							{
								IntentFactory.goHome(getApplicationContext());
							}
							catch (Exception ex)
							{
								// 如果HOME失败就发送HOME按钮
								Intent homeIntent = new Intent(
										Intent.ACTION_MAIN);
								homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								homeIntent.addCategory(Intent.CATEGORY_HOME);
								CloudManagerActivityBase.this.startActivity(homeIntent);
							}
							notifyInBackground = true;
							showBackupNotification(1, "正在准备恢复...", 1);
							if (taskMessage != null)
							{
								showBackupNotification(1, taskMessage, 3);
							}
						}
					}
					
				});
	
				// Back on the progress dialog does the same as the neutral button, but it sets
				// notifyInBackground before going home and on any page.
				dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						notifyInBackground = true;
						try
						{
							IntentFactory.goHome(getApplicationContext());
						}
						catch (Exception ex)
						{
							// 如果HOME失败就发送HOME按钮
							Intent homeIntent = new Intent(Intent.ACTION_MAIN);
							homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							homeIntent.addCategory(Intent.CATEGORY_HOME);
							CloudManagerActivityBase.this.startActivity(homeIntent);
						}
						int currentItem = getPager().getCurrentItem();
						if (currentItem == 0)
						{
							showBackupNotification(0, "正在准备备份...", 1);
							if (taskMessage != null)
							{
								showBackupNotification(0, taskMessage, 3);
							}
						}
						else if (currentItem == 1)
						{
							showBackupNotification(1, "正在准备恢复...", 1);
							if (taskMessage != null)
							{
								showBackupNotification(1, taskMessage, 3);
							}
						}
					}
				});
				dlg.setCanceledOnTouchOutside(false);
				// The dialog also stores itself in progressDialog, so the field tracks it
				// whichever way it was built.
				progressDialog = dlg;
				return progressDialog;
	
			case 3:
				return UserAppBackupRestoreActivity.createSelectDialog(this,
						UserAppBackupRestoreActivity.backupMode, serverClient);
			case 4:
				return UserAppBackupRestoreActivity.createSelectDialog(this,
						UserAppBackupRestoreActivity.restoreMode, serverClient);
			case 6:
				return UserAppBackupRestoreActivity.createInstallDialog(this,
						UserAppBackupRestoreActivity.restoreMode, serverClient);
			// Closes pending exit confirmations before building the result. createBackupDialog
			// returns null when the current page is neither 0 nor 1.
			case ALERT_DIALOG_BACKUP_INFO:
			case ALERT_DIALOG_RESTORE_INFO:
				dismissBackupDialogs();
				return createBackupDialog(id);
			case DIALOG_ABOUT_REMIND:
				LegacyDialogBuilder byDialog = new LegacyDialogBuilder(this);
				byDialog.setTitle(StringResourceIds.telecom_manager);
				byDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				byDialog.setMessage(StringResourceIds.br_tip);
				return byDialog.create();
	
			// Backing out of the login progress closes the whole screen.
			case DIALOG_LOGIN_PROCESS:
				ButtonProgressDialog loginDialog = new ButtonProgressDialog(this);
				loginDialog.setMessage(getString(StringResourceIds.cloud_man_login));
				loginDialog.setCanceledOnTouchOutside(false);
				loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						finish();
					}
				});
				return loginDialog;
			case NETWORK_FAILS:
				LegacyDialogBuilder networkDialog = new LegacyDialogBuilder(this);
				networkDialog.setTitle(StringResourceIds.telecom_manager);
				networkDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				networkDialog.setMessage(StringResourceIds.cloud_man_tip_network);
				networkDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_setting,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						IntentFactory.openNetworkSettings(CloudManagerActivityBase.this);
					}

				});

				networkDialog.setNegativeButton(
						StringResourceIds.cloud_man_btn_exit,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}

				});
				networkDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						dialog.dismiss();
						finish();
					}

				});
				return networkDialog.create();
			// The prompt is fixed when the dialog is built, which is why showLoginError removes it
			// first. Retry reruns checkLoginAndSync; exit and back finish the activity.
			case DIALOG_LOGIN_ERROR:
				LegacyDialogBuilder loginErrorDialog = new LegacyDialogBuilder(
						this);
				loginErrorDialog.setTitle(StringResourceIds.telecom_manager);
				loginErrorDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				String prompt = getString(StringResourceIds.cloud_man_tip_login_failed);
				if (!TextUtils.isEmpty(loginErrorMessage))
				{
					prompt += "\n" + loginErrorMessage;
				}
				loginErrorDialog.setMessage(prompt);
				loginErrorDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_retry,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						checkLoginAndSync();
					}

				});
				loginErrorDialog.setNegativeButton(
						StringResourceIds.cloud_man_btn_exit,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}

				});
				loginErrorDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						finish();
					}

				});
				return loginErrorDialog.create();
			// Not cancelable. Only the save failure paths or a later dismiss close it.
			case DIALOG_SAVING_PATTERN:
				ProgressDialog saveDialog = new ButtonProgressDialog(this);
				saveDialog.setMessage(getString(StringResourceIds.cloud_man_tip_saving));
				saveDialog.setCancelable(false);
				return saveDialog;
			case DIALOG_SAVE_PATTERN_ERROR:
				LegacyDialogBuilder errorDialog = new LegacyDialogBuilder(this);
				errorDialog.setTitle(StringResourceIds.telecom_manager);
				errorDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				errorDialog.setMessage(StringResourceIds.cloud_man_tip_save_maze_failed);
				errorDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_retry,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Retrying a failed pattern save reopens pattern editing with the stored
						// values.
						openSafePasswordSetup();
					}

				});
				errorDialog.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}

				});
				return errorDialog.create();
			case DIALOG_SAVE_PHONE_ERROR:
				LegacyDialogBuilder errorDialog2 = new LegacyDialogBuilder(this);
				errorDialog2.setTitle(StringResourceIds.telecom_manager);
				errorDialog2.setIcon(DrawableRes.ic_launcher_phone_manager);
				errorDialog2.setMessage(StringResourceIds.cloud_man_tip_save_pone_failed);
				errorDialog2.setPositiveButton(
						StringResourceIds.cloud_man_btn_retry,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						savePhoneNumber(savePhoneError);
					}

				});
				errorDialog2.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}

				});
				return errorDialog2.create();
			// Offers only exit, by button or by back.
			case DIALOG_IMSI_CHANGED:
				LegacyDialogBuilder imsiDialog = new LegacyDialogBuilder(this);
				imsiDialog.setTitle(StringResourceIds.telecom_manager);
				imsiDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				imsiDialog.setMessage(StringResourceIds.cloud_man_alert_sim_changed);
				imsiDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_exit,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}

				});

				imsiDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						dialog.dismiss();
						finish();
					}

				});
				return imsiDialog.create();
			case DIALOG_ACCOUNT_ERROR:
				LegacyDialogBuilder accountErrorDialog = new LegacyDialogBuilder(
						this);
				accountErrorDialog.setTitle(StringResourceIds.telecom_manager);
				accountErrorDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				accountErrorDialog.setMessage(StringResourceIds.cloud_man_tip_account_error);
				accountErrorDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_re_input,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{
							// Stores the current user name before login starts, so onResume can
							// spot a different name afterwards and refresh all tabs.
							accountName = AccountServiceClient
									.getInstance(getApplicationContext())
									.getUserName();
							AccountServiceClient
									.getInstance(
											CloudManagerActivityBase.this
													.getApplicationContext())
									.startLogin();
						}
						catch (RemoteException e)
						{
						}
					}

				});
				accountErrorDialog
						.setNegativeButton(android.R.string.cancel, null);
				return accountErrorDialog.create();
	
			// Without a pattern the user can only set one; backing out finishes the activity.
			case DIALOG_SAFE_MAZE_NOT_SET:
				LegacyDialogBuilder mazeNotSetDialog = new LegacyDialogBuilder(
						this);
				mazeNotSetDialog.setTitle(StringResourceIds.telecom_manager);
				mazeNotSetDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				mazeNotSetDialog.setMessage(StringResourceIds.cloud_man_tip_please_set_security_maze);
				mazeNotSetDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_set_security_maze,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						CloudSafeManagerActivity.startSetPattern(
								CloudManagerActivityBase.this,
								getAccountDescription(CloudManagerActivityBase.this));
					}

				});
	
				mazeNotSetDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						dialog.dismiss();
						finish();
					}

				});
	
				return mazeNotSetDialog.create();
	
			case CONFIRM_CONNECT_REMOTE:
				LegacyDialogBuilder connectDialog = new LegacyDialogBuilder(this);
				connectDialog.setTitle(StringResourceIds.telecom_manager);
				connectDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				connectDialog.setMessage(StringResourceIds.cloud_man_tip_confirm_connect_remote);
				connectDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_connect,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Asks the sync service to connect, with the handler as callback and zero
						// for both extra arguments.
						Intent connectIntent = SyncronizeService
								.buildCallbackIntent(CloudManagerActivityBase.this,
										handler, SyncronizeService.REQUEST_CONNECT_SERVICE, 0,
										0);
						startService(connectIntent);
					}

				});
				connectDialog.setNegativeButton(
						StringResourceIds.cloud_man_btn_cancel, null);
				return connectDialog.create();
	
			case CONFIRM_DISCONNECT_REMOTE:
				LegacyDialogBuilder disconnectDialog = new LegacyDialogBuilder(this);
				disconnectDialog.setTitle(StringResourceIds.telecom_manager);
				disconnectDialog.setIcon(DrawableRes.ic_launcher_phone_manager);
				disconnectDialog.setMessage(StringResourceIds.cloud_man_tip_confirm_disconnect_remote);
				disconnectDialog.setPositiveButton(
						StringResourceIds.cloud_man_btn_disconnect,
						new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent disconnectIntent = SyncronizeService
								.buildCallbackIntent(CloudManagerActivityBase.this,
										handler,
										SyncronizeService.REQUEST_DISCONNECT_SERVICE, 0, 0);
						startService(disconnectIntent);
					}

				});
				disconnectDialog.setNegativeButton(
						StringResourceIds.cloud_man_btn_cancel, null);
				return disconnectDialog.create();

			// OK reopens pattern editing; backing out finishes the activity.
			case DIALOG_IMSI_CHANGED_MAZE_SET:
				LegacyDialogBuilder builder = new LegacyDialogBuilder(this);
				builder.setTitle(StringResourceIds.telecom_manager);
				builder.setIcon(DrawableRes.ic_launcher_phone_manager);
				builder.setMessage(StringResourceIds.cloud_safe_msg_imsi_changed);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						openSafePasswordSetup();

					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener()
				{

					@Override
					public void onCancel(DialogInterface dialog)
					{
						finish();
					}
				});
				return builder.create();
				
			// Item 0 stores file_time_up false and item 1 stores true. The file list of page 2 is
			// then resorted, with that index looked up directly in the adapter.
			case DIALOG_CLOUD_FILE_SORT_BY_TIME:
	
				AlertDialog.Builder builder48 = new AlertDialog.Builder(this);
				builder48.setTitle(StringResourceIds.cloud_file_sort_by_time);
				builder48.setItems(
						new String[] { getString(StringResourceIds.time_sort_up),
								getString(StringResourceIds.time_sort_down) },
						new DialogInterface.OnClickListener()
				{
	
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which) {
							case 0:
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putBoolean("file_time_up", false).commit();
								CloudDriveHomeFragment fragment = (CloudDriveHomeFragment) pagerAdapter
										.getItem(2);
								if (fragment != null) {
									CloudDriveController f = fragment
											.getFolderView();
									if (f != null)
									{
										f.getFileAdapter().resort();
									}
								}
								break;
							case 1:
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putBoolean("file_time_up", true).commit();
								CloudDriveHomeFragment fragment2 = (CloudDriveHomeFragment) pagerAdapter
										.getItem(2);
								if (fragment2 != null) {
									CloudDriveController f = fragment2
											.getFolderView();
									if (f != null)
									{
										f.getFileAdapter().resort();
									}
								}
								break;
								
							default:
								break;
						}
					}
				});
				builder48.setNegativeButton(StringResourceIds.cancel, null);
				return builder48.create();
		
			// Grid stores 3 columns and list stores 1. The live fragment changes only when page 2
			// is current; otherwise the new value is just saved.
			case DIALOG_DISPLAY_MODE:
	
				AlertDialog.Builder builder49 = new AlertDialog.Builder(this);
				builder49.setTitle(StringResourceIds.display_mode);
				builder49.setItems(
						new String[] { getString(StringResourceIds.grid_mode),
								getString(StringResourceIds.list_mode) },
						new DialogInterface.OnClickListener()
				{
	
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which) {
							case 0:
	
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putInt("main_column_num", 3).commit();
								int cItem = getPager()
										.getCurrentItem();
								if (cItem == 2) {
									Fragment f = pagerAdapter
											.getItem(cItem);
									Logger.info("msg", "f:" + f);
									((CloudDriveHomeFragment) f).setColumnCount(3);
								}
								break;
							case 1:
	
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putInt("main_column_num", 1)
										.commit();
								int cItem2 = getPager()
										.getCurrentItem();
								if (cItem2 == 2) {
									Fragment f = pagerAdapter
											.getItem(cItem2);
									Logger.info("msg", "f:" + f);
									((CloudDriveHomeFragment) f).setColumnCount(1);
								}
								break;
								
							default:
								break;
						}
					}
				});
				builder49.setNegativeButton(StringResourceIds.cancel, null);
				return builder49.create();
		

			// A two-item chooser that opens either the display-mode dialog or the sort dialog.
			case DIALOG_CLOUD_SETTINGS:
				AlertDialog.Builder builder50 = new AlertDialog.Builder(this);
				builder50.setTitle(StringResourceIds.cloud_settings);
				builder50.setItems(
						new String[] {
								getString(StringResourceIds.cloud_file_main_display_mode),
								getString(StringResourceIds.cloud_file_sort_by_time) },
						new DialogInterface.OnClickListener()
				{
	
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Logger.info("msg", "onClick：which:" + which);
						switch (which) {
							case 0:
								showDialog(DIALOG_DISPLAY_MODE);
								break;
							case 1:
								showDialog(DIALOG_CLOUD_FILE_SORT_BY_TIME);
	
								break;
							default:
								break;
						}
					}
				});
				builder50.setNegativeButton(StringResourceIds.cancel, null);
				return builder50.create();

			case DIALOG_CHECKUPDATE:
				ProgressDialog checkDialog = new ProgressDialog(this);
				checkDialog.setTitle(StringResourceIds.checkupdate);
				checkDialog.setMessage(getString(StringResourceIds.checkingupdate));
				return checkDialog;

			case DIALOG_DOWNUPDATE:
				AlertDialog.Builder updateBuilder = new AlertDialog.Builder(this);
				updateBuilder.setTitle(StringResourceIds.downupdate);
				updateBuilder.setMessage(StringResourceIds.suretoupdate);
				updateBuilder.setPositiveButton(StringResourceIds.confirm,
						new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{
								// Downloads from latestApkUrl under latestAppName, which
								// checkPendingUpdate or the update callback filled before this
								// dialog was offered.
								DownApkTask task = new DownApkTask(
										CloudManagerActivityBase.this);
								try
								{
									task.download(latestApkUrl, latestAppName);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
				updateBuilder.setNegativeButton(StringResourceIds.cancel, null);
				return updateBuilder.create();
		}
		// Any id not handled above falls through to the superclass.
		return super.onCreateDialog(id);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Standalone builds inflate a separate menu resource.
		if (AppFlavor.DesktopCapability.isStandalone())
		{
			menuInflater.inflate(MenuResources.cloud_manager_menu_standalone, menu);
		}
		else
		{
			menuInflater.inflate(MenuResources.cloud_manager_menu, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Undoes onCreate's registrations, removes the floating view, resets the app selection,
		// and detaches this activity from both tabs' tasks. The handler's reference is cleared and
		// the wake lock released last.
		unregisterReceiver(pollingStateReceiver);
		unregisterReceiver(accountLoginReceiver);

		Logger.info("msg", "removeLongPollingStateView:"
				+ longPollingViewId);
		// 删除远程控制提示窗口
		if (floatWidgetBinder != null && longPollingViewId != 0)
		{
			try
			{
				floatWidgetBinder.removeView(longPollingViewId);
				longPollingViewId = 0;
				Logger.info("msg", "删除widget");
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
				Logger.info("msg", "删除widget异常：", e);
			}
		}

		// Reset selected application.
		BackupAppSelector appSelector = ServiceLocator
				.resolve(BackupAppSelector.class);
		appSelector.reset();

		BackupTabBase backup = getBackupFragment();
		if (backup != null)
		{
			TaskProgress task = backup.getSelectedTask();
			if (task != null)
			{
				// Pairs with the addListener call in showProgressDialog, so a finished activity no
				// longer receives progress.
				task.removeListener(this);
			}
		}

		BackupTabBase restore = getRestoreFragment();
		if (restore != null)
		{
			TaskProgress task = restore.getSelectedTask();
			if (task != null)
			{
				task.removeListener(this);
			}
		}

		// 解除任务处理器对Activity的引用
		CloudManagerActivityBase.this.handler.activity = null;

		if (this.wakeLock != null)
		{
			this.wakeLock.release();
			this.wakeLock = null;
		}

	}

	@Override
	public void onDetachedFromWindow()
	{
		windowAttached = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every menu-key event is consumed, so the menu key always opens the popup menu on key
		// down.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				showPopupMenu(this.menuButton);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		Logger.info("msg", "onNewIntent...");
		super.onNewIntent(intent);
		this.activityVisible = true;
		// Kept for onResume to handle. A finishing activity hands the intent to
		// TelecomTabActivity2 to launch instead.
		processIntent = intent;
		if (this.isFinishing())
		{
			TelecomTabActivity2.scheduleLaunch(this, intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items that need an account are consumed only when AccountLoginChecker.requireLogin
		// returns true. The update and settings items fall through to the superclass result.
		boolean consumed = false;
		int id = item.getItemId();
		if (ViewIds.refresh == id)
		{
			if (AccountLoginChecker.requireLogin(this))
			{
				refreshCurrentTab();
				consumed = true;
			}
		}
		else if (ViewIds.cloud_manager_about == id)
		{
			showDialog(DIALOG_ABOUT_REMIND);
			consumed = true;
		}
		else if (ViewIds.safe_password_set == id)
		{
			if (AccountLoginChecker.requireLogin(this))
			{
				openSafePasswordSetup();
				consumed = true;
			}
		}
		else if (ViewIds.safe_number_set == id)
		{
			if (AccountLoginChecker.requireLogin(this))
			{
				String defvalue = UserSettings.getSafePhone(this);
				SetSafePhoneActivity.start(this, defvalue);
				consumed = true;
			}
		}
		else if (ViewIds.restoreobject == id)
		{
			if (AccountLoginChecker.requireLogin(this))
			{
				startActivity(new Intent(this, RestoreObjectActivity.class));
				consumed = true;
			}
		}
		else if (id == ViewIds.cloud_drive_download_manager)
		{
			CloudUploadDownloadManagerActivity.open(this);
			consumed = true;
		}
		else
		{
			if (id == ViewIds.cloud_manager_update)
			{
				if (AppFlavor.DesktopCapability.isStandalone())
				{
					Logger.info("msg", "standAlone!!!cloud...");
					showDialog(DIALOG_CHECKUPDATE);
					// The extension update check runs on a new thread while DIALOG_CHECKUPDATE is
					// showing. Every outcome dismisses that dialog.
					new Thread()
					{

						@Override
						public void run()
						{
							AppExtensionUpdater.getInstance(
									CloudManagerActivityBase.this).startUpdate(
									new AppExtUpdateCallback()
									{

										@Override
										public void onFailure(String message)
										{
											Logger.info("msg", "filed:" + message);
											Toast.makeText(
													CloudManagerActivityBase.this,
													StringResourceIds.noupdate,
													Toast.LENGTH_LONG).show();
											dismissDialog(DIALOG_CHECKUPDATE);
										}

										@Override
										public void onSuccess(
												List<AppExtension> exts)
										{
											Logger.info("msg", "onSuccess!");
											if (exts != null && exts.size() > 0)
											{
												for (AppExtension ext : exts)
												{
													Logger.info(
															"msg",
															"packageName:"
																	+ ext.getPackage());
													// Each extension is judged on its own: one rated 1
													// by compareVersion offers the download and
													// overwrites the latest fields, and any other shows
													// the no-update toast. With several extensions, the
													// last one needing an update supplies the download.
													if (AppListenerRegistry.compareVersion(
															CloudManagerActivityBase.this,
															ext.getPackage(),
															ext.getVercode()) == 1)
													{
														Logger.info("msg",
																"需要更新！");
														dismissDialog(DIALOG_CHECKUPDATE);
														showDialog(DIALOG_DOWNUPDATE);
														latestApkUrl = ext
																.getLatestapkurl();
														latestAppName = ext
																.getLatestName();
														Logger.info("msg",
																"latestapkurl:"
																		+ latestApkUrl
																		+ ",latestName:"
																		+ latestAppName);
													}
													else
													{
														Logger.info("msg",
																"不需要更新！");
														Toast.makeText(
																CloudManagerActivityBase.this,
																StringResourceIds.noupdate,
																Toast.LENGTH_LONG)
																.show();
														dismissDialog(DIALOG_CHECKUPDATE);
													}
												}
											}
											else
											{
												Logger.info("msg", "不需要更新！");
												Toast.makeText(
														CloudManagerActivityBase.this,
														StringResourceIds.noupdate,
														Toast.LENGTH_LONG).show();
												dismissDialog(DIALOG_CHECKUPDATE);
											}
										}
									}, "telecom.mdesk.cloud");
						}
					}.start();
				}
			}
			else if (id == ViewIds.cloud_settings)
			{
				// Created on the UI thread during menu handling, so the settings screen's
				// messages, sent through the Messenger below, run here on that thread. Codes 0 to
				// 3 set columns and sort order, 4 to 6 set backup-restore booleans from msg.obj, 7
				// to 12 toggle contact, SMS and call-log backup, and 13 stores the restore day
				// count.
				Handler handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case 0:
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putInt("main_column_num", 3).commit();
								CloudDriveHomeFragment fragment = (CloudDriveHomeFragment) pagerAdapter
										.getItem(2);
								if (fragment != null) {
									fragment.setColumnCount(3);
								}
			
								break;
			
							case 1:
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putInt("main_column_num", 1).commit();
								CloudDriveHomeFragment fragment2 = (CloudDriveHomeFragment) pagerAdapter
										.getItem(2);
								if (fragment2 != null) {
									fragment2.setColumnCount(1);
								}
			
								break;
			
							case 2:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putBoolean("file_time_up", false).commit();
								CloudDriveHomeFragment fragment3 = (CloudDriveHomeFragment) pagerAdapter
										.getItem(2);
								if (fragment3 != null) {
									CloudDriveController f = fragment3
											.getFolderView();
									if (f != null)
									{
										f.getFileAdapter().resort();
									}
								}
								break;
							case 3:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE).edit()
										.putBoolean("file_time_up", true).commit();
								CloudDriveHomeFragment fragment4 = (CloudDriveHomeFragment) pagerAdapter
										.getItem(2);
								if (fragment4 != null) {
									CloudDriveController f = fragment4
											.getFolderView();
									if (f != null)
									{
										f.getFileAdapter().resort();
									}
								}
								break;
			
							case 4:
								SharedPreferences settings = getSharedPreferences(
										"backup_restore_settings",
										Context.MODE_PRIVATE);
								// For codes 4, 5 and 6, msg.obj must be a Boolean.
								boolean isHeadChecked = ((Boolean) msg.obj)
										.booleanValue();
								settings.edit().putBoolean("headpic", isHeadChecked)
										.commit();
								break;
			
							case 5:
			
								SharedPreferences settings2 = getSharedPreferences(
										"backup_restore_settings",
										Context.MODE_PRIVATE);
								boolean isAppChecked = ((Boolean) msg.obj)
										.booleanValue();
								settings2.edit().putBoolean("backup_app_check",
										isAppChecked).commit();
								break;
			
							case 6:
			
								SharedPreferences settings3 = getSharedPreferences(
										"backup_restore_settings",
										Context.MODE_PRIVATE);
								boolean isRestAppChecked = ((Boolean) msg.obj)
										.booleanValue();
			
								settings3.edit().putBoolean("restore_app_check",
										isRestAppChecked).commit();
			
								// Code 6 resets the restore tab on page 1: it clears the extra app
								// selection, unchecks the app box, and rebuilds its count label.
								CloudRestoreFragment restoreFragment = (CloudRestoreFragment) pagerAdapter
										.getItem(1);
								if (restoreFragment != null
										&& restoreFragment.appCheckBox != null) {
									if (restoreFragment.appCheckBox.isChecked())
									{
										Toast.makeText(
												CloudManagerActivityBase.this,
												StringResourceIds.clear_app_box,
												Toast.LENGTH_SHORT).show();
									}
									sharedAppListChanged = true;
									ServiceLocator.resolve(BackupAppSelector.class).clearExtApps();
			
									restoreFragment.appCheckBox.setChecked(false);
									restoreFragment.checkAll = false;
			
									// refreshSelectedTask returns a pair of task infos: element 1
									// is used when the new setting is true, and element 0 when it
									// is false.
									BackupMetaData[] taskInfoMetas = restoreFragment
											.refreshSelectedTask();
									if (taskInfoMetas != null) {
										if (((Boolean) msg.obj).booleanValue()) {
			
											if (taskInfoMetas[1] != null) {
												BackupMetaData taskInfoMeta = taskInfoMetas[1];
												int appItemCount = 0;
												for (BackupEntry subTaskInfoMeta : taskInfoMeta
														.getFileList()) {
													if (subTaskInfoMeta.getType()
															.equals("backup/app")) {
														appItemCount = subTaskInfoMeta
																.getItemCount();
														break;
													}
												}
			
												// Shows zero of the app entry's item count. Example:
												// a backup/app entry with itemCount 12 gives the
												// label soft_app (0/12), and appItemCount becomes
												// 12.
												restoreFragment.appDescView
														.setText(getString(StringResourceIds.soft_app)
																+ " (0/"
																+ appItemCount + ")");
			
												restoreFragment.appCheckBox.setTag(
														ViewIds.TAG_ITEM_COUNT,
														Integer.valueOf(0));
												restoreFragment.appItemCount = appItemCount;
											}
										}
										else {
			
											if (taskInfoMetas[0] != null) {
												BackupMetaData taskInfoMeta = taskInfoMetas[0];
												int appItemCount = 0;
												for (BackupEntry subTaskInfoMeta : taskInfoMeta
														.getFileList()) {
													if (subTaskInfoMeta.getType()
															.equals("backup/app")) {
														appItemCount = subTaskInfoMeta
																.getItemCount();
														break;
													}
												}
			
												restoreFragment.appDescView
														.setText(getString(StringResourceIds.soft_app)
																+ " (0/"
																+ appItemCount + ")");
			
												restoreFragment.appCheckBox.setTag(
														ViewIds.TAG_ITEM_COUNT,
														Integer.valueOf(0));
												restoreFragment.appItemCount = appItemCount;
			
											}
			
										}
									}
			
								}
								break;
			
							case 7:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE)
										.edit()
										.putBoolean("cloud_backup_settings_contacts",
												false).commit();
								break;
			
							case 8:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE)
										.edit()
										.putBoolean("cloud_backup_settings_contacts",
												true).commit();
								break;
			
							case 9:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE)
										.edit()
										.putBoolean("cloud_backup_settings_sms",
												false).commit();
								break;
			
							case 10:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE)
										.edit()
										.putBoolean("cloud_backup_settings_sms",
												true).commit();
								break;
			
							case 11:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE)
										.edit()
										.putBoolean("cloud_backup_settings_calllog",
												false).commit();
								break;
			
							case 12:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE)
										.edit()
										.putBoolean("cloud_backup_settings_calllog",
												true).commit();
								break;
			
							// msg.arg1 is an int widened to long when stored.
							case 13:
			
								getSharedPreferences("cloud_settings",
										MODE_PRIVATE)
										.edit()
										.putLong("cloud_restore_setting_days",
												msg.arg1).commit();
			
								break;
			
							default:
								break;
						}
					}
			
				};
			
				// The Messenger wraps the local handler, so the settings screen can report each
				// change back to this activity.
				final Intent intent = new Intent(CloudManagerActivityBase.this,
						CloudSettingsActivity.class);
				intent.putExtra("handler", new Messenger(handler));
				startActivity(intent);
			}
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	/**
	 * Repeat selections of the same page are ignored. Example: moving from page 0 to 2 calls
	 * requestInit on page 2, hides the floating state since page 2 is not a backup tab, cancels
	 * page 0's pending init, and records 2.
	 */
	@Override
	public void onPageSelected(int currentItem)
	{
		if (this.currentPage != currentItem)
		{
			LazyFragment f = (LazyFragment) pagerAdapter.getItem(currentItem);
			if (f != null)
			{
				f.requestInit();
				updateRemoteControlState(f instanceof BackupTabBase);
			}
			// 取消上一个页面的初始化请求
			if (this.currentPage >= 0)
			{
				f = (LazyFragment) pagerAdapter.getItem(currentPage);
				if (f != null)
				{
					f.cancelInitRequest();
				}
			}
			this.currentPage = currentItem;

		}
	}

	/**
	 * With no binder nothing happens. Showing creates the floating view if none exists yet,
	 * otherwise makes it visible; hiding touches only an existing view.
	 */
	private void updateRemoteControlState(boolean backupScene)
	{
		if (floatWidgetBinder != null)
		{
			if (backupScene)
			{
				if (this.longPollingViewId == 0)
				{
					updateLongPollingWidget();
				}
				else
				{
					try
					{
						floatWidgetBinder.setViewVisible(longPollingViewId,
								backupScene);
					}
					catch (RemoteException e)
					{
						Logger.debug(MODULE_NAME, "show remote control state failed",
								e);
					}
				}
			}
			else
			{
				if (this.longPollingViewId != 0)
				{
					try
					{
						floatWidgetBinder.setViewVisible(longPollingViewId,
								backupScene);
					}
					catch (RemoteException e)
					{
						Logger.debug(MODULE_NAME, "show remote control state failed",
								e);
					}
				}
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hides the floating state whenever the activity pauses; onResume shows it again on backup
		// pages.
		updateRemoteControlState(false);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return menuEnabled && super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		// Below API 14 it reads the private mManagedDialogs table by reflection. Each managed
		// dialog that is still showing has its window made active and its layout requested again.
		// Any failure is logged and ignored.
		int v = Build.VERSION.SDK_INT;
		// 在Android 4.0以下重新激活正在显示的Dialog
		if (v < 14)
		{
			try
			{
				// 查找到当前Activity的保存Dialog的方法
				Field managedField = Activity.class
						.getDeclaredField("mManagedDialogs");
				// 设置私有属性的访问
				managedField.setAccessible(true);
				// 获取到当前Activity的Dialog管理Sparse数字
				SparseArray<?> dialogs = (SparseArray<?>) managedField.get(this);
				// 如果当前Activity的Dialog不为空
				if (dialogs != null)
				{
					// 当前的Dialog数量
					int dialogCount = dialogs.size();
					for (int i = 0; i < dialogCount; i++)
					{
						// 循环便利所有的Dialog对象
						Object dialog = dialogs.valueAt(i);
						// 如果这个Dialog不空的话
						if (dialog != null)
						{
							// 查询Dialog内部
							Field shwoingField = dialog.getClass()
									.getDeclaredField("mDialog");
							// 设置私有属性的访问
							shwoingField.setAccessible(true);
							// 获取到Dialog对象
							Dialog showingDialog = (Dialog) shwoingField
									.get(dialog);
							// Dialog是否显示
							if (showingDialog.isShowing())
							{
								// 设置当前Window被激活
								showingDialog.getWindow()
										.makeActive();
								// 获取当前Window的DecorView
								View decorView = showingDialog
										.getWindow().peekDecorView();
								if (decorView != null)
								{
									decorView.requestLayout();
								}
							}
						}
					}
				}
			}
			catch (Throwable t)
			{
				Logger.warn(TAG,
						"handle dialog show on android2.3 failed");
			}
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		BackupTabBase backup = getBackupFragment();
		if (backup != null)
		{
			// Both tabs' selected tasks are stopped whenever the activity comes back from being
			// stopped.
			backup.stopSelectedTask();
		}

		BackupTabBase restore = getRestoreFragment();
		if (restore != null)
		{
			restore.stopSelectedTask();
		}
	}

	@Override
	public void onResume()
	{
		Logger.info("msg",
				"onResume...:mIsLoginChecked:" + loginChecked + ",mIsMazeChecked:"
						+ mazeChecked);
		super.onResume();
		// The floating state is shown before the login gate, so it appears on backup pages even
		// while checks are pending.
		int currentPage = pager.getCurrentItem();
		Fragment f = pagerAdapter.getItem(currentPage);
		if (f != null && f instanceof BackupTabBase)
		{
			updateRemoteControlState(true);
		}
		if (pendingAccountChange)
		{
			mazeChecked = false;
			pendingAccountChange = false;
		}
		// On the first pass this starts the check. Once login has been requested, it reruns only
		// after the account service reports a login, and the early return keeps everything below
		// waiting until both checks pass.
		if (!loginChecked || !mazeChecked)
		{
			if (!loginRequested)
			{
				checkLoginAndSync();
			}
			else
			{
				try
				{
					AccountServiceClient account = AccountServiceClient
							.getInstance(CloudManagerActivityBase.this);
					if (account.isLoggedIn())
					{
						checkLoginAndSync();
					}
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
			// 未登陆成功或者未通过手势密码校验，将不向下执行
			if (!loginChecked || !mazeChecked)
			{
				return;
			}
		}

		// Coming back from background mode replaces the progress dialog with a freshly built one
		// carrying the latest message. The background notification is then cancelled.
		if (notifyInBackground && progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			progressDialog = onCreateDialog(PROGRESS_DLG);
			progressDialog.show();
		}

		notifyInBackground = false;

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFY_BACKUP_ID);

		Logger.info("msg", "mProcessIntent是否空：" + processIntent);
		if (processIntent != null)
		{
			Logger.info("msg", "准备进入mProcessIntent");
			final Intent intent = processIntent;
			Logger.info("msg", "processIntent:" + intent);
			String action = intent.getAction();
			// Shared content is refused with a busy toast when the current page is a backup or
			// restore tab whose isTaskFinished returns true. Otherwise the uris and text are
			// gathered now.
			if (Intent.ACTION_SEND.equals(action)
					|| Intent.ACTION_SEND_MULTIPLE.equals(action))
			{
				int cItem = pager.getCurrentItem();
				LazyFragment cFragment = (LazyFragment) pagerAdapter
						.getItem(cItem);
				if (null != cFragment
						&& (cFragment instanceof BackupTabBase)
						&& ((BackupTabBase) cFragment).isTaskFinished())
				{
					Toast.makeText(CloudManagerActivityBase.this,
							StringResourceIds.ecloud_manager_busy,
							Toast.LENGTH_LONG).show();
				}
				else
				{
					final ArrayList<Uri> uris = extractShareUris(intent);
					final String folderType = intent
							.getStringExtra("telecom.mdesk.cloudmanager.EXTRA_FOLDER_TYPE");
					final String subject = intent
							.getStringExtra(Intent.EXTRA_SUBJECT);
					final String text = intent
							.getStringExtra(Intent.EXTRA_TEXT);
					// Posted, so the switch to the cloud tab happens after this resume pass. The
					// share2 extra picks mode 1, and mode 0 otherwise.
					pager.post(new Runnable()
					{
						@Override
						public void run()
						{
							getPager().setCurrentItem(
									getCloudTabIndex(), false);

							CloudDriveHomeFragment cdFragment = getCloudFragment();
							FolderType folder = FolderType
									.getByName(folderType);
							boolean mIsUploadFolder2 = intent.getBooleanExtra("share2", false);
							Logger.info("msg",
									"即将上传文件：从ACTION_SEND处！:share2:"
											+ mIsUploadFolder2);
							if (mIsUploadFolder2)
							{
								cdFragment.shareToFolder(subject, text, uris,
										folder, 1);
							}
							else
							{
								cdFragment.shareToFolder(subject, text, uris,
										folder, 0);
							}

						}
					});
				}
				
			}
			else if (Intent.ACTION_VIEW.equals(action))
			{
				// A cloud_manager scheme means the Intent has data, so getData cannot be null
				// here. Only the change_account host is handled.
				if ("cloud_manager".equals(intent.getScheme()))
				{
					String host = intent.getData().getHost();
					if ("change_account".equals(host))
					{
						showDialog(DIALOG_ACCOUNT_ERROR);
					}
				}
			}
			else if ("telecom.mdesk.cloudmanager.ACTION_OPEN_CLOUD_DRIVE"
					.equals(action))
			{
				final String folderType = intent
						.getStringExtra("telecom.mdesk.cloudmanager.EXTRA_FOLDER_TYPE");
				final int pushCount = intent.getIntExtra(
						"telecom.mdesk.cloudmanager.EXTRA_PUSH_COUNT" , 0);
				int cItem = pager.getCurrentItem();
				LazyFragment cFragment = (LazyFragment) pagerAdapter
						.getItem(cItem);
				// When the cloud page is current, its folder is refreshed in place. A busy backup
				// tab gets a toast, and otherwise the pager switches to the cloud tab first.
				if (cFragment instanceof CloudDriveHomeFragment)
				{
					CloudDriveHomeFragment cdFragment = (CloudDriveHomeFragment) cFragment;
					cdFragment.refreshFolderType(folderType);
				}
				else if ((cFragment instanceof BackupTabBase)
						&& ((BackupTabBase) cFragment)
								.isTaskFinished())
				{
					Toast
							.makeText(CloudManagerActivityBase.this,
									StringResourceIds.ecloud_manager_busy,
									Toast.LENGTH_LONG).show();
				}
				else
				{
					pager.post(new Runnable()
					{
						@Override
						public void run()
						{
							getPager().setCurrentItem(
									getCloudTabIndex(), false);
							CloudDriveHomeFragment cdFragment = getCloudFragment();
							cdFragment.refreshFolderType(folderType);
						}
					});
				}
			}
			// Cleared after one pass, even when the work was posted, so a later resume does not
			// handle the same intent again.
			processIntent = null;
		}

		AccountServiceClient account = AccountServiceClient
				.getInstance(CloudManagerActivityBase.this
						.getApplicationContext());
		try
		{
			// Refreshes all tabs only when a re-input left a stored name that now differs from the
			// logged-in user. The stored name then moves to the new value.
			if (account.isLoggedIn()
					&& ((accountName!=null)&&(!accountName.equals(account.getUserName()))))
			{
				accountName = account.getUserName();
				refreshAllTabs();
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		this.activityVisible = true;
		this.started = true;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		this.activityVisible = false;
		this.started = false;
		if (getBackupFragment() != null)
		{
			boolean notify = notifyInBackground;
		}
		if (getRestoreFragment() != null)
		{
			boolean notify = notifyInBackground;
		}

	}

	/**
	 * The first call builds the adapter and window anchored to v. Later calls refresh the items
	 * and re-anchor the existing window.
	 */
	public void showPopupMenu(View v)
	{
		if (this.popupAdapter == null)
		{
			this.popupAdapter = new PopupMenuAdapter2(this);
			this.popupWindow = new PopupMenuWindow(this, v);
			this.popupWindow.init();
			this.popupAdapter.setMenuWindow(popupWindow);
			this.popupAdapter.refreshItems();
			this.popupWindow.setAdapter((ListAdapter) popupAdapter);

		}
		else
		{
			this.popupAdapter.refreshItems();
			this.popupAdapter.notifyDataSetChanged();
			this.popupWindow.setAnchor(v);
		}

		this.popupWindow.show();

	}

	/**
	 * 获取提醒对话框的内容。
	 */
	private AlertDialog createBackupDialog(final int res)
	{
		// Builds the result dialog for page 0 or 1 only, and returns null for any other page. The
		// base confirm button does nothing.
		AlertDialog dlg = null;

		int id = pager.getCurrentItem();
		if (id == 0 || id == 1)
		{
			AlertDialog.Builder ad = new LegacyDialogBuilder(this);

			ad.setTitle(StringResourceIds.dialog_Alert_info).setCancelable(true)
					.setPositiveButton(StringResourceIds.confirm, null)
					.setOnCancelListener(null);

			BackupTabBase backupFragment = (BackupTabBase) pagerAdapter
					.getItem(id);

			// On the restore page, when some tasks succeeded, both confirm and cancel start
			// installing the downloaded apps.
			if (id == 1 && backupFragment.getSuccessTasks().size() > 0)
			{
				ad.setPositiveButton(StringResourceIds.confirm, confirmListener)
						.setOnCancelListener(cancelListener);
			}

			if (res == ALERT_DIALOG_BACKUP_INFO)
			{
				StringBuilder sb = new StringBuilder();
				String backString;

				if (id == 0)
				{
					// On the backup page the confirm button instead records a statistics event.
					ad.setPositiveButton(StringResourceIds.confirm,
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,
								int which)
						{
							StatManager.init();
							StatManager.getInstance().onEvent("0180020309");
						}
					});

					sb.append(getString(StringResourceIds.backup_complete));
					backString = getString(StringResourceIds.backup);
					GoldenEggIntentService.reportAction(this, "cloud_backup:any");
				}
				else
				{
					sb.append(getString(StringResourceIds.restore_complete));
					backString = getString(StringResourceIds.restore);
					GoldenEggIntentService.reportAction(this, "cloud_restore:any");
				}

				// 添加应用提示消息
				Integer installItemCount = backupFragment
						.getCheckedAppCount();

				// App results are added only when the app box is checked, some apps were checked,
				// and some failed. Example: 5 checked with 2 failed appends app_br_result with 5
				// and 2, then each failed title on its own line.
				if (backupFragment.appCheckBox.isChecked() && installItemCount != null
						&& installItemCount.intValue() > 0)
				{
					List<AppUseInfoWithIcon> failedTasks = backupFragment
							.getFailedTasks();
					int failedAppCount = failedTasks.size();
					if (failedAppCount > 0)
					{
						sb.append(getString(StringResourceIds.app_br_result,
								backString, installItemCount, Integer.valueOf(failedAppCount)));
						for (AppUseInfoWithIcon failedApp : failedTasks)
						{
							sb.append("\n");
							sb.append(failedApp.appUseInfo.getTitle());
						}
					}
				}

				if (id == 0)
					ad.setMessage(sb);
				else
					ad.setMessage(sb);

			}
			else if (res == ALERT_DIALOG_RESTORE_INFO)
			{
				// The terminate message uses taskMessage as its reason, which onProgress sets just
				// before showing this dialog.
				if (id == 0)
				{
					StringBuilder sb = new StringBuilder(
							getString(StringResourceIds.backup_terminate));

					if (!TextUtils.isEmpty(taskMessage))
					{
						sb.append(getString(StringResourceIds.reason, taskMessage));
					}
					ad.setMessage(sb);
				}
				else
				{
					StringBuilder sb = new StringBuilder(
							getString(StringResourceIds.restore_terminate));
					if (!TextUtils.isEmpty(taskMessage))
					{
						sb.append(getString(StringResourceIds.reason, taskMessage));
					}

					ad.setMessage(sb);
				}
			}

			dlg = ad.create();

			// Removing the dialog on dismiss makes the next showDialog build it again with fresh
			// counts and messages, instead of reusing the cached one.
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					removeDialog(res);
				}
			});
		}

		return dlg;
	}

	/**
	 * Collects the shared stream uris: one for ACTION_SEND, a list for ACTION_SEND_MULTIPLE. Null
	 * entries are skipped, and the result is an empty list when the Intent has no stream.
	 */
	private static ArrayList<Uri> extractShareUris(Intent intent)
	{
		final String action = intent.getAction();
		final ArrayList<Uri> uris = new ArrayList<Uri>();
		if (Intent.ACTION_SEND.equals(action)
				&& intent.hasExtra(Intent.EXTRA_STREAM))
		{
			Parcelable stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (stream != null)
			{
				uris.add((Uri) stream);
			}
		}

		if (Intent.ACTION_SEND_MULTIPLE.equals(action)
				&& intent.hasExtra(Intent.EXTRA_STREAM))
		{
			ArrayList<Parcelable> streams = intent
					.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (streams != null)
			{
				for (Parcelable stream : streams)
				{
					if (stream != null)
					{
						uris.add((Uri) stream);
					}
				}
			}
		}
		return uris;
	}

}
