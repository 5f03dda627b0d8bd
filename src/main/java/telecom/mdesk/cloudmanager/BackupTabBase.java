/*
 * Abstract fragment for one backup or restore tab: an account line, five rows (contacts, SMS, call
 * log, apps, settings) each with a check box and count text, two action buttons and a progress
 * bar. onCreateView wires the views and tags each check box with its label, description view and
 * type key. init and onCreateView show "?" placeholders, disable the buttons and call
 * loadBackupInfo, whose counts come back through onGetBackupInfo into updateItemCheckBoxes. A
 * selected task id links the tab to a TaskRegistry entry, whose progress is shown while it is
 * active. Subclasses supply loading, counts, item lists and click handling.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.account.AccountLoginChecker;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.backup.AppUseInfoWithIcon;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.backup.ItemState;
import telecom.mdesk.backup.UserAppBackupRestoreActivity;
import telecom.mdesk.backup.UserPreferencesBackupRestoreActivity;
import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.utils.ProgressListener2;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.SettingFlags;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.TaskRegistry;
import telecom.mdesk.utils.TextFormatter;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.widget.LazyFragment;

/**
 * Backup tab base control.
 */
public abstract class BackupTabBase extends LazyFragment implements View.OnClickListener {

    /** 根视图 */
	protected View rootView;

    /** 账户显示视图 */
	protected TextView accountText;

	/** 一键备份按钮 */
	protected Button oneClickButton;

	/** 确定按钮 */
	protected Button confirmButton;

	/** 自定义备份标题 */
	protected TextView customBackupTitle;

	/** 首选项备份还原项 */
	protected View preferenceItemView;

	/** 联系人选择框 */
	protected CheckBox contactCheckBox;

	/** 应用程序备份还原项 */
	protected View restoreItemView;

	/** 联系人描述视图 */
	protected TextView contactDescView;

	/** 通话记录选择框 */
	protected CheckBox calllogCheckBox;

	/** 短信选择框 */
	protected CheckBox smsCheckBox;

	/** 应用程序选择框 */
	protected CheckBox appCheckBox;

	/** 设置选择框 */
	protected CheckBox settingsCheckBox;

	/** 通话记录描述视图 */
	protected TextView calllogDescView;

	/** 短信描述视图 */
	protected TextView smsDescView;

	/** 应用程序描述视图 */
	protected TextView appDescView;

	/** 设置描述视图 */
	protected TextView settingDescView;

	/** 联系人描述时间视图 */
	protected TextView contactDescTimeView;

	/** 通话记录描述时间视图 */
	protected TextView calllogDescTimeView;

	/** 短信描述时间视图 */
	protected TextView smsDescTimeView;

	/** 应用程序描述时间视图 */
	protected TextView appDescTimeView;

	/** 设置描述时间视图 */
	protected TextView settingDescTimeView;

	/** 进度条 */
	protected ProgressBar progressBar;

	/** 项目复选框 */
	protected CheckBox itemCheckBoxes[];

	/** 应用程序项目计数 */
	protected Integer appItemCount;

	/** 设置标记 */
	protected SettingFlags settingsPrefs;

	/** 所选任务标记 */
	protected Integer selectedTaskId = -1;

	/** 获取管理器 */
	BackupAppSelector backupManager = ServiceLocator.resolve(BackupAppSelector.class);

	/** 获取管理器 */
	TaskRegistry taskManager = ServiceLocator.resolve(TaskRegistry.class);

	/**
	 * 项目点击监听器
	 */
	private View.OnClickListener itemClickListener;

	/**
	 * When true, the app row shows every app as chosen (10 of 10 reads "10/10") and is ticked.
	 * Both app-picker results set it back to false, and tabs other than the backup tab also pass
	 * it to the picker as its initial check-all.
	 */
	public boolean checkAll;
	/**
	 * 应用程序点击监听器
	 */
	private View.OnClickListener appClickListener;

	/**
	 * 设置点击监听器
	 */
	private View.OnClickListener settingsClickListener;
	
	/** 是否正在加载备份信息 */
	boolean restoring;
	
	/**
	 * Static, so every tab shares it: while it is false, checkNetworkThen skips all network checks
	 * and runs the action at once.
	 */
	static boolean wifiAlertShown = false;

	protected BackupTabBase() {
	    settingsPrefs = new SettingFlags();
		
		// The listeners need this, so they are built here and attached to the check boxes in
		// onCreateView.
		itemClickListener = new NoOpItemClickListener(this);
		appClickListener = new AppCheckAllClickListener(this);
		settingsClickListener = new SettingsCheckClickListener(this);

	}

	/**
	 * 找到项目计数映射
	 * 
	 * @param stringTypeMap
	 *            地图
	 * @param key
	 *            关键
	 * @return 项目项目计数
	 */
	private static Integer findItemCount(Map<String, BackupEntry> stringTypeMap, String key) {
		// A type that is absent from the metadata yields null, which the rows show as "?" and
		// which leaves the row disabled.
		BackupEntry backupEntry = stringTypeMap.get(key);
		if (backupEntry != null) {
			return backupEntry.getItemCount();
		}

		return null;
	}
	
	/**
	 * Writes one row's count into its check box tags and description text, and enables the box
	 * only when there is something to select. The app row reads "selected/total": with 3 picked of
	 * a getAppCount() of 10 it shows "label (3/10)", with checkAll it shows "label (10/10)" and is
	 * ticked, and with an unknown total it shows "label (3/?)". Contacts, SMS and call log use
	 * their label as a format string, so a null count puts "?" into it. The settings row keeps its
	 * description text unchanged.
	 */
	private void updateCheckBox(CheckBox checkBox, Integer itemCount) {
        if (checkBox == null) {
            return;
        }

        checkBox.setTag(ViewIds.count, itemCount);

        String text = (String) checkBox.getTag(ViewIds.TAG_ITEM_NAME);
        String tempStr = itemCount != null ? "" + itemCount : "?";

        TextView descView = (TextView) checkBox.getTag(ViewIds.TAG_ITEM_DESCVIEW);

        String stringText = null;

        if (checkBox == appCheckBox) {
            Integer appCount = getAppCount();
            checkBox.setTag(ViewIds.count, appCount);

            String tempNum = "";
            if (null != appCount) {
                tempNum = String.valueOf(appCount);
                if (checkAll) {
                    tempNum = tempNum + "/" + tempNum;
                    checkBox.setChecked(true);
                    tempStr = tempNum;
                    itemCount = appCount;
                } else {
                    tempNum = tempStr + "/" + tempNum;
                    tempStr = tempNum;
                }
            } else {
                tempNum = tempStr + "/?";
                tempStr = tempNum;
            }

            stringText = text + " (" + tempStr + ")";
        } else if (checkBox == contactCheckBox || checkBox == smsCheckBox || checkBox == calllogCheckBox) {
            stringText = String.format(text, tempStr);
        }

        if (checkBox != settingsCheckBox) {
            // 设置项目描述文本
            descView.setText(stringText);
        }

        // TAG_ITEM_COUNT holds the selected count that getCheckedAppCount reads. For the app row
        // the enable check uses the total from getAppCount instead, so the row stays enabled when
        // 0 of 10 apps are picked.
        checkBox.setTag(ViewIds.TAG_ITEM_COUNT, itemCount);
        Integer count = (Integer) checkBox.getTag(ViewIds.TAG_ITEM_COUNT);
        if (checkBox == appCheckBox) {
            count = getAppCount();
        }

        if (count != null && count > 0) {
            checkBox.setEnabled(true);
        } else {
            checkBox.setEnabled(false);
        }
	}
	
    /**
     * 更新项目复选框
     * 
     * @param contactCount
     *            联系人计数
     * @param smsCount
     *            短信计数
     * @param callLogCount
     *            通话记录计数
     * @param appCount
     *            应用程序计数
     * @param settingsCount
     *            设置计数
     */
    private void updateItemCheckBoxes (Integer contactCount, Integer smsCount, Integer callLogCount,
                                       Integer appCount, Integer settingsCount) {
        // The counts array order must match itemCheckBoxes (contact, SMS, call log, app,
        // settings). A count of exactly 0 also unticks its row, while null (unknown) leaves the
        // tick as it is.
        Logger.info("msg", "updateItemCheckBox:appCount:" + appCount);
        Integer[] counts = new Integer[] {
            contactCount, smsCount, callLogCount, appCount, settingsCount
        };
        for (int i = 0; i < counts.length; i++) {
            Integer itemCount = counts[i];
            CheckBox checkBox = itemCheckBoxes[i];

            // 如果计数为零，则取消选中复选框
            if (itemCount != null && itemCount.equals(0) && checkBox != null) {
                checkBox.setChecked(false);
            }

            updateCheckBox(checkBox, itemCount);
        }
    }

	/**
	 * 加载备份信息
	 */
	protected abstract void loadBackupInfo();

	/**
	 * 获取应用程序计数
	 * 
	 * @return 计数
	 */
	protected abstract Integer getAppCount();

	/**
	 * 设置应用程序检查
	 * 
	 * @param checked
	 *            检查
	 */
	private void setAppChecked(boolean checked) {
		// Does nothing until onCreateView has set appCheckBox.
		if (appCheckBox != null) {
			appCheckBox.setChecked(checked);
		}
	}

	/**
	 * 获取备份Meta数据
	 * 
	 * @return Meta数据
	 */
	protected abstract BackupMetaData getBackupMetaData();

	/**
	 * 刷新任务
	 */
	private void refreshSelectedTask() {
		// With an id set, the task is shown again through onTaskChanged only while its state is 0,
		// 1 or 2. A missing task or any other state drops the id, so later checks treat the tab as
		// idle. The starting id of -1 is looked up like any other id.
		if (selectedTaskId != null) {
			TaskProgress task = taskManager.getTask(selectedTaskId);
			if (task != null
					&& (task.state == 2
							|| task.state == 0
							|| task.state == 1)) {
				// 显示任务进度
				onTaskChanged(task);
			} else {
				selectedTaskId = null;
			}
		}
	}
	
	/**
	 * Hook called from onCreateView after the views are wired and the placeholder account text is
	 * set, but before the loading state is applied; it is empty here.
	 */
	protected void onViewReady() {}

	/**
	 * 在获取项目后调用
	 * 
	 * @param backupMetaData
	 *            备份MetaData
	 */
	protected final void onGetBackupInfo(BackupMetaData backupMetaData) {
		
		// Turns loaded metadata into row counts by type key. The SMS row shows SMS plus MMS, with
		// a missing entry counted as 0: 5 SMS and 2 MMS give 7, and no entry at all gives 0 rather
		// than "?".
		Map<String, BackupEntry> map = backupMetaData.indexByType();
		Integer contactCount = findItemCount(map, "backup/contact");
		Integer mmsCount = findItemCount(map, "backup/mms");
		Integer smsCount = findItemCount(map, "backup/sms");

		int mmsCount2 = mmsCount != null ? mmsCount : 0;
		int smsCount2 = smsCount != null ? smsCount : 0;
		smsCount2 += mmsCount2;

		Integer callLogCount = findItemCount(map, "backup/calllog");

		appItemCount = findItemCount(map, "backup/app");

		Integer settingsCount = findItemCount(map, "backup/settings");

		// The app row count is not the metadata's backup/app entry, which is kept in appItemCount.
		// It is the number of apps chosen in BackupAppSelector: its checked apps on the backup
		// tab, its checked ext apps on the restore tab, and 0 on any other subclass.
		BackupAppSelector instance = ServiceLocator.resolve(BackupAppSelector.class);

	    int appCount = 0;
	    if (this instanceof CloudBackupFragment) {
	        appCount = instance.getCheckedApps().size();
	    } else if (this instanceof CloudRestoreFragment) {
	        appCount = instance.getCheckedExtApps().size();
	    }
	    
	    Logger.info("msg", "onGetBackupInfo:appSize:" + appCount);
	    
		updateItemCheckBoxes(contactCount, smsCount2, callLogCount, appCount, settingsCount);
	}
	
	/**
	 * 任务状态变化时调用
	 * 
	 * @param task
	 */
	protected abstract void onTaskChanged(TaskProgress task);

	/**
	 * 将动作设置为启用
	 * 
	 * @param enable
	 *            启用
	 */
	public final void setActionsEnabled(boolean enable) {
		// Acts only once confirmButton exists, that is after onCreateView; both buttons switch
		// together.
		if (confirmButton != null) {
			oneClickButton.setEnabled(enable);
			confirmButton.setEnabled(enable);
		}
	}

	/**
	 * Marks the tab as loading (restoring), so a later onCreateView shows the same state. It then
	 * shows placeholders, starts the load, refreshes the account and task, and disables the
	 * buttons until clearBackupVars runs. Finally it runs refreshRunnable once right away.
	 */
	@Override
	public final void init() {
		super.init();
		
		restoring = true;

		// 显示加载占位符图像
		updateItemCheckBoxes(null, null, null, null, null);
		loadBackupInfo();
		updateAccountInfo();
		refreshSelectedTask();
		progressBar.setVisibility(View.VISIBLE);
		setActionsEnabled(false);
		refreshRunnable.run();
	}

	/**
	 * 设置备份恢复
	 * 
	 * @param taskMode
	 *            模式
	 */
	protected final void startSettingsBackupRestore(int taskMode) {
		// Opens the settings picker with the current settingsPrefs under request code 9;
		// onActivityResult takes the returned flags back.
		Intent intent = new Intent(getBackupActivity(),
				UserPreferencesBackupRestoreActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra.taskmode", taskMode);
		intent.putExtra("settingPreferences", settingsPrefs);
		startActivityForResult(intent, 9);
	}

	/*
	 * 刷新运行
	 */
	Runnable refreshRunnable = new BackupTabRefreshRunnable(this);

	/**
	 * 应用程序备份还原
	 * 
	 * @param taskMode
	 *            任务模式
	 * @param requestCode
	 *            请求码
	 * @param checkAll
	 *            检查一切
	 */
	protected final void startAppBackupRestore(int taskMode, int requestCode,
			boolean checkAll) {
		// Opens the app picker in select mode, not install mode. On the backup tab only the
		// checkAll argument sets the initial check-all, while other tabs also honour this tab's
		// checkAll field.
		Intent intent = new Intent(getBackupActivity(),
				UserAppBackupRestoreActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("extra.taskmode", taskMode);
		intent.putExtra("extra.selectmode", true);
		intent.putExtra("extra.installmode", false);
		if (this instanceof CloudBackupFragment) {
			intent.putExtra("extra.init.checkall", checkAll);
		} else {
			intent.putExtra("extra.init.checkall", checkAll || this.checkAll);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 开启任务
	 * 
	 * @param task
	 *            TaskProgress
	 */
	protected void openTask(TaskProgress task) {
		getBackupActivity().showProgressDialog(task);
	}


	/**
	 * While UserAppBackupRestoreActivity.initialized is set, the result is ignored and the
	 * activity refreshes the current tab instead. Otherwise, on RESULT_OK, codes 3 and 4 carry the
	 * picked app count (0 if absent), which becomes the app row count and ticks the row when it is
	 * nonzero. Code 9 carries new settings flags, which are kept only when present, and ticks the
	 * settings row when any group is enabled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (UserAppBackupRestoreActivity.initialized) {
		    ((CloudManagerActivityBase) getActivity()).refreshCurrentTab();
		} else if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 3) {
			    checkAll = false;
				int itemCount = intent.getIntExtra("extra.result.data", 0);
				setAppItemCount(itemCount);
				setAppChecked(itemCount != 0);
			} else if (requestCode == 4) {
			    checkAll = false;
				int itemCount = intent.getIntExtra("extra.result.data", 0);
				setAppItemCount(itemCount);
				setAppChecked(itemCount != 0);
			} else if (requestCode == 9) {
				SettingFlags prefs = intent.getParcelableExtra("settingPreferences");
				if (prefs != null) {
					settingsPrefs = prefs;
				}

				boolean checked = settingsPrefs.countEnabled() != 0;

				if (settingsCheckBox != null) {
					settingsCheckBox.setChecked(checked);
				}
			}
		}
	}

	/**
	 * 设置应用程序项目计数
	 * 
	 * @param itemCount
	 *            项目计数
	 */
	public final void setAppItemCount(int itemCount) {
		// Through updateCheckBox this also stores the count that getCheckedAppCount returns; with
		// checkAll false, 4 picked of 12 reads "4/12".
		if (appCheckBox != null) {
		    updateCheckBox(appCheckBox, itemCount);
		}	
	}

	/**
	 * Confirm and one-click need a logged-in account: the handler and its stat event run only when
	 * requireLogin returns true. The app and settings rows go straight to their handlers with no
	 * login check.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == ViewIds.confirm) {
			if (AccountLoginChecker.requireLogin(v.getContext())) {
			    onBackupClick();
			    StatManager.init();
			    StatManager.getInstance().onEvent("0180020308");
			}
		} else if (vId == ViewIds.br_one_click) {
			if (AccountLoginChecker.requireLogin(v.getContext())) {
			    onOneClickBackup();
			    StatManager.init();
			    StatManager.getInstance().onEvent("0180020307");
			}
			
		} else if (vId == ViewIds.appbackuprestore_item) {
			onAppItemClick();
		} else if (vId == ViewIds.appbackuppreference_item) {
			onSettingsItemClick();
		}
	}

    /**
     * On备份点击
     */
    protected abstract void onBackupClick();

    /**
     * 一键备份
     */
    protected abstract void onOneClickBackup();

    /**
     * 在应用程序项目点击按钮
     */
    protected abstract void onAppItemClick();

    /**
     * 关于设置项目点击按钮
     */
    protected abstract void onSettingsItemClick();

    /**
     * 运行检查任务
     */
    public final void runCheckTask() {
        // Starts a metadata task whose result goes to a BackupCheckCallback bound to this tab.
        MetaDataCallback backupCheckCallback = new BackupCheckCallback(this);
        BackupMetaDataTask task = new BackupMetaDataTask(this, backupCheckCallback);

        task.execute();
    }

    /**
     * 统计成功的任务
     * 
     * @return 成功的任务
     */
    public final List<AppUseInfoWithIcon> getSuccessTasks() {
        // Collects selected items whose state is SUCCESS or DOWNSUCCESS and that are not yet done;
        // a null item list gives an empty list.
        List<AppUseInfoWithIcon> backupItems = getBackupItems();
        List<AppUseInfoWithIcon> taskNames = new ArrayList<AppUseInfoWithIcon>();
        if (backupItems != null) {
            for (AppUseInfoWithIcon appUseInfo : backupItems) {
                ItemState tag = appUseInfo.getState();
                if ((tag == ItemState.DOWNSUCCESS || tag == ItemState.SUCCESS) && appUseInfo.isSelected() && !appUseInfo.isDone()) {
                    taskNames.add(appUseInfo);
                }
            }
        }

        return taskNames;
    }

    /**
     * 统计失败的任务
     * 
     * @return 失败的任务
     */
    public final List<AppUseInfoWithIcon> getFailedTasks() {
        // Collects selected items in the FAIL state, whether they are done or not; a null item
        // list gives an empty list.
        List<AppUseInfoWithIcon> backupItems = getBackupItems();
        List<AppUseInfoWithIcon> taskNames = new ArrayList<AppUseInfoWithIcon>();
        if (backupItems != null) {
            for (AppUseInfoWithIcon appUseInfo : backupItems) {
                if (appUseInfo.getState() == ItemState.FAIL && appUseInfo.isSelected()) {
                    taskNames.add(appUseInfo);
                }
            }
        }

        return taskNames;
    }

    /**
     * 获取备份项目
     * 
     * @return 项目
     */
    protected abstract List<AppUseInfoWithIcon> getBackupItems();

    /**
     * 获取备份
     * 
     * @return 动作
     */
    public final CloudManagerActivityBase getBackupActivity() {
        // Casts the host activity, so this tab must live in a CloudManagerActivityBase; the result
        // is null while the fragment is not attached.
        return (CloudManagerActivityBase) getActivity();
    }

    /**
     * Wires the views and tags each check box with its label, description view and type key, which
     * updateCheckBox reads back later.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.brtab_content_new, container, false);
        rootView = view;

        accountText = (TextView) view.findViewById(ViewIds.account);

        oneClickButton = (Button) view.findViewById(ViewIds.br_one_click);
        oneClickButton.setOnClickListener(this);

        confirmButton = (Button) view.findViewById(ViewIds.confirm);
        confirmButton.setOnClickListener(this);

        customBackupTitle = (TextView) view.findViewById(ViewIds.custom_backup_title);

        contactCheckBox = (CheckBox) view.findViewById(ViewIds.checkbox_contact);

        calllogCheckBox = (CheckBox) view.findViewById(ViewIds.checkbox_calllog);

        settingsCheckBox = (CheckBox) view.findViewById(ViewIds.checkbox_settings);
        smsCheckBox = (CheckBox) view.findViewById(ViewIds.checkbox_sms);
        appCheckBox = (CheckBox) view.findViewById(ViewIds.checkbox_app);

        contactCheckBox.setOnClickListener(itemClickListener);
        calllogCheckBox.setOnClickListener(itemClickListener);
        smsCheckBox.setOnClickListener(itemClickListener);
        settingsCheckBox.setOnClickListener(settingsClickListener);
        appCheckBox.setOnClickListener(appClickListener);

        contactDescView = (TextView) view.findViewById(ViewIds.br_contact_desc);
        smsDescView = (TextView) view.findViewById(ViewIds.br_sms_desc);
        calllogDescView = (TextView) view.findViewById(ViewIds.br_calllog_desc);
        appDescView = (TextView) view.findViewById(ViewIds.br_app_desc);
        settingDescView = (TextView) view.findViewById(ViewIds.br_setting_desc);

        progressBar = (ProgressBar) view.findViewById(ViewIds.pbloading);

        contactDescTimeView = (TextView) view.findViewById(ViewIds.br_contact_desc_time);
        smsDescTimeView = (TextView) view.findViewById(ViewIds.br_sms_desc_time);
        calllogDescTimeView = (TextView) view.findViewById(ViewIds.br_calllog_desc_time);
        appDescTimeView = (TextView) view.findViewById(ViewIds.br_app_desc_time);
        settingDescTimeView = (TextView) view.findViewById(ViewIds.br_setting_desc_time);

        restoreItemView = view.findViewById(ViewIds.appbackuprestore_item);
        restoreItemView.setOnClickListener(this);

        preferenceItemView = view.findViewById(ViewIds.appbackuppreference_item);

        contactCheckBox.setTag(ViewIds.TAG_ITEM_NAME, getString(StringResourceIds.br_item_count_contact));
        contactCheckBox.setTag(ViewIds.TAG_ITEM_DESCVIEW, contactDescView);
        contactCheckBox.setTag(ViewIds.TAG_ITEM_MIMETYPE, "backup/contact");

        smsCheckBox.setTag(ViewIds.TAG_ITEM_NAME, getString(StringResourceIds.br_item_count_sms));
        smsCheckBox.setTag(ViewIds.TAG_ITEM_DESCVIEW, smsDescView);
        smsCheckBox.setTag(ViewIds.TAG_ITEM_MIMETYPE, "backup/sms");

        calllogCheckBox.setTag(ViewIds.TAG_ITEM_NAME, getString(StringResourceIds.br_item_count_calllog));
        calllogCheckBox.setTag(ViewIds.TAG_ITEM_DESCVIEW, calllogDescView);
        calllogCheckBox.setTag(ViewIds.TAG_ITEM_MIMETYPE, "backup/calllog");

        appCheckBox.setTag(ViewIds.TAG_ITEM_NAME, getString(StringResourceIds.br_app_desc));
        appCheckBox.setTag(ViewIds.TAG_ITEM_DESCVIEW, appDescView);
        appCheckBox.setTag(ViewIds.TAG_ITEM_MIMETYPE, "backup/app");

        settingsCheckBox.setTag(ViewIds.TAG_ITEM_NAME, getString(StringResourceIds.br_setting_desc));
        settingsCheckBox.setTag(ViewIds.TAG_ITEM_DESCVIEW, settingDescView);
        settingsCheckBox.setTag(ViewIds.TAG_ITEM_MIMETYPE, "backup/settings");

        // This order must match the counts array in updateItemCheckBoxes.
        itemCheckBoxes = new CheckBox[] {
                contactCheckBox, smsCheckBox, calllogCheckBox, appCheckBox, settingsCheckBox
        };
        
        // Counts saved by onSaveInstanceState are shown first. When a load is still pending
        // (restoring), the rows are reset to placeholders right after.
        if (savedInstanceState != null) {
            final RestoreCounts persistState = savedInstanceState.getParcelable("persist_state");
            updateItemCheckBoxes(persistState.contactCount, persistState.callLogCount, persistState.smsCount,
                    persistState.appCount, persistState.settingsCount);
        }
        
        // Shows the "not obtained" account tip until updateAccountInfo fills in the account.
        updateAccountText(null);

        // 让子类有机会做一些视图创建工作
        onViewReady();

        if (restoring) {
            // 显示加载占位符图像
            updateItemCheckBoxes(null, null, null, null, null);
            updateAccountInfo();
            refreshSelectedTask();
            progressBar.setVisibility(View.VISIBLE);
            setActionsEnabled(false);
        } else {
            updateAccountInfo();
        }
        
        // Every new view starts a fresh load, whether or not init has already run.
        loadBackupInfo();
        return view;
    }

    /**
     * Keeps the row counts across recreation as a RestoreCounts built from the check boxes;
     * onCreateView reads it back under the same key.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("persist_state", new RestoreCounts(itemCheckBoxes));
    }

	/**
	 * Builds the account title. A name with a number gives name(number), a number alone gives
	 * number, and a name alone gives name. Neither gives an empty title and the "not obtained"
	 * tip. On RemoteException the account text stays as it was.
	 */
	protected final void updateAccountInfo() {
		try {
		    String userName = AccountServiceClient.getInstance(getActivity()).getUserName();
	        String mdn = TextFormatter.formatMdn(
					AccountServiceClient.getInstance(getActivity()).getMdn());

			if (mdn != null) {
				if (userName != null)
					mdn = "(" + mdn + ")";
			} else {
				mdn = "";
			}

            updateAccountText(userName == null ? mdn : userName + mdn);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * 更新帐户文本
	 * 
	 * @param accountTitle
	 *            账户title
	 */
    private void updateAccountText(String accountTitle) {
        // Puts the title into the tip string as an HTML link; LinkMovementMethod makes that link
        // respond to taps.
        String tipText = "";
        if (TextUtils.isEmpty(accountTitle)) {
            tipText = getString(StringResourceIds.backup_account_tip_account, getString(StringResourceIds.not_obtain));
        } else {
            tipText = getString(StringResourceIds.backup_account_tip_account, String.format("<a href='cloud_manager://change_account'>%1$s</a>", accountTitle));
        }

        accountText.setText(Html.fromHtml(tipText));
        accountText.setMovementMethod(LinkMovementMethod.getInstance());
    }

	/**
	 * Null when no task is selected or when the registry no longer has it.
	 */
	public final TaskProgress getSelectedTask() {
		return selectedTaskId != null ? taskManager.getTask(selectedTaskId) : null;
	}

	/**
	 * Cancels the task if it still exists and always forgets the id, so the tab counts as idle
	 * afterwards.
	 */
	public final void cancelSelectedTask() {
		if (selectedTaskId != null) {
			TaskProgress task = taskManager.getTask(selectedTaskId);
			if (task != null) {
				task.cancel();
			}

			this.selectedTaskId = null;
		}
	}

    /**
     * Releases the waiters of a CancellableAsyncTask behind the selected task. The task is not
     * cancelled and the id is kept; other task types are left alone.
     */
    public final void stopSelectedTask() {
        AsyncTask<?, ?, ?> asyncTask = null;
        if (selectedTaskId != null) {
            TaskProgress task = taskManager.getTask(selectedTaskId);
            if (task != null) {
                asyncTask = task.task;
            }
        }

        if (asyncTask != null && asyncTask instanceof CancellableAsyncTask) {
            ((CancellableAsyncTask<?, ?, ?>) asyncTask).releaseWaiters();
        }
    }

	/**
	 * Returns the selected task's isActive(); it is false when no id is set or the registry has no
	 * such task.
	 */
	public final boolean isTaskFinished() {
		if (selectedTaskId != null) {
			TaskProgress task = taskManager.getTask(selectedTaskId);
			if (task != null) {
				return task.isActive();
			}
		}

		return false;
	}
	
    /**
     * True only when the stored selected count equals getAppCount(), such as 10 of 10; false while
     * the count is still unknown.
     */
    public final boolean isAllAppsChecked () {
        Integer count = getCheckedAppCount();
        return count != null && count.equals(getAppCount());
    }

    /**
     * Reads the selected count that updateCheckBox stored, which is null before any update. It
     * needs the view, because appCheckBox is set in onCreateView.
     */
    public final Integer getCheckedAppCount () {
        return (Integer) appCheckBox.getTag(ViewIds.TAG_ITEM_COUNT);
    }
    
    /**
     * 所选任务是否空闲
     * 
     * @return 没有正在运行的所选任务则为true
     */
    final boolean isBusy() {
        // True while the selected task is active.
        return !isTaskIdle();
    }

    /**
     * The counts have arrived (or the check was skipped): the tab leaves its loading state and
     * the buttons work again.
     */
    final void clearBackupVars() {
        restoring = false;
        setActionsEnabled(true);
    }

    /**
     * A task of this tab still runs: its progress is shown again and the buttons stay off until
     * the task ends, when the tab loads again.
     */
    final void showBusyState() {
        TaskProgress task = getSelectedTask();
        if (task != null) {
            onTaskChanged(task);
            // Removing the listener first keeps repeated calls from registering it twice.
            task.removeListener(reloadWhenDone);
            task.addListener(reloadWhenDone);
        }
        setActionsEnabled(false);
    }

    /**
     * On the first update after the task stops being active, it unregisters itself and calls
     * onVisible, so the tab reloads once.
     */
    private final ProgressListener2 reloadWhenDone = new ProgressListener2() {
        @Override
        public void onProgress(TaskProgress task) {
            if (!task.isActive()) {
                task.removeListener(this);
                onVisible();
            }
        }
    };

    /**
     * Ticks (or clears) every row that has something to back up or restore.
     */
    final void setAllChecked(boolean checked) {
        // Before onCreateView there are no rows to touch. Disabled rows, whose count is 0 or
        // unknown, keep their tick state.
        if (itemCheckBoxes == null) {
            return;
        }
        for (CheckBox checkBox : itemCheckBoxes) {
            if (checkBox != null && checkBox.isEnabled()) {
                checkBox.setChecked(checked);
            }
        }
        // A ticked settings row with no group chosen backs up every group, as ticking it by hand does.
        if (checked && settingsPrefs.countEnabled() == 0) {
            settingsPrefs.enableAll();
        }
    }

    final boolean isTaskIdle() {
        final Integer taskId = selectedTaskId;
        if (taskId == null) {
            return true;
        }
        // The tab is idle when no id is set, the registry has no such task, or the task is no
        // longer active. The registry is resolved again here instead of using taskManager.
        final TaskRegistry taskRegistry = ServiceLocator.resolve(TaskRegistry.class);
        final TaskProgress task = taskRegistry.getTask(taskId.intValue());

        if (task == null) {
            // 任务不存在
            return true;
        }
        
        if (task.isActive()) {
            // 任务正在进行中
            return false;
        } else {
            // 任务已完成
            return true;
        }
    }

	/**
	 * 设置所选任务标记
	 * 
	 * @param selectedTaskId
	 *            所选任务标记
	 */
	protected final void setSelectedTaskId(Integer selectedTaskId) {
		// The task methods above all read this id; null means no task is selected.
		this.selectedTaskId = selectedTaskId;
	}

	/**
	 * Runs the action listener, either straight away with a null dialog and 0, or from a dialog's
	 * confirm button, so the listener must accept a null dialog. The network is checked only when
	 * the app row is ticked with at least one app picked and wifiAlertShown is true.
	 */
	protected final void checkNetworkThen(DialogInterface.OnClickListener dialogInterface, int alertId) {
        Integer global = getCheckedAppCount();
        if (appCheckBox.isChecked() && (global != null && global > 0)) {
            if ((this.wifiAlertShown)) {
                ConnectivityManager aDialogBuilder = (ConnectivityManager) getBackupActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo anInterface = aDialogBuilder.getActiveNetworkInfo();

                // With no active network, the dialog's confirm goes to OpenSystemSettingsListener
                // and the action does not run.
                if (anInterface == null) {
                    AlertDialog.Builder builder = new LegacyDialogBuilder(getBackupActivity());
                    builder.setMessage(this.getResources().getString(StringResourceIds.check_wifi_network));
                    builder.setPositiveButton(StringResourceIds.confirm, new OpenSystemSettingsListener(this));
                    builder.setNegativeButton(StringResourceIds.cancel, null);
                    builder.show();
                } else if (anInterface.getType() != ConnectivityManager.TYPE_WIFI) {
                    AlertDialog.Builder builder1 = new LegacyDialogBuilder(getBackupActivity());
                    
                    builder1.setMessage(alertId);
                    builder1.setPositiveButton(StringResourceIds.confirm, dialogInterface);
                    builder1.setNegativeButton(StringResourceIds.cancel, null);
                    builder1.show();
                } else {
                    dialogInterface.onClick(null, 0);
                }
            } else {
                dialogInterface.onClick(null, 0);
            }
        } else {
            dialogInterface.onClick(null, 0);
        }
	}
}
