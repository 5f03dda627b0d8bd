/*
 * Drives the restore tab of the cloud manager. It shows when each data category was last restored,
 * fetches the server's backup metadata, and starts a restore task for the ticked categories. Both
 * buttons end in doRestore, which checks network, account and selection, records statistics, then
 * hands a listener to checkNetworkThen that builds a RestoreSelection from the checkboxes. When
 * SMS data exists and this app is not the default SMS app, the restore pauses to request that
 * role, and onActivityResult replays the same button path using restoreAll. A started task gets a
 * RestoreTimeRecorder, which stores per-category times and calls reloadLastRestoreTime.
 */
package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.AppUseInfoWithIcon;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.BackupHelper;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.backup.PrefixedPrefs;
import telecom.mdesk.backup.RestoreTask;
import telecom.mdesk.backup.UserAppBackupRestoreActivity;
import telecom.mdesk.cloud.util.CloudUtils;
import telecom.mdesk.component.ThemedAlertDialogBuilder;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.EqualityCaches;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.RestoreSelection;

public class CloudRestoreFragment extends BackupTabBase {
    /**
     * Set by each button handler before it calls doRestore, so it always names the path that was
     * started last.
     */
    private boolean restoreAll;
    
    /**
     * Fills the five "last restored" labels. With no restore prefs, every label reads
     * never-restored. Otherwise each label shows its stored time as relative text measured from
     * now. RestoreTimeRecorder also calls this once a restore reports its result.
     */
    final void reloadLastRestoreTime() {
		String lastRestoreFormat = getString(StringResourceIds.last_restore_format);
        PrefixedPrefs restorePrefs = PrefixedPrefs.getRestoreInstance();
        Logger.info("msg", "reloadLastRestoreTime");
        // Ordered to match the keys array below, index for index: contact, call log, SMS, app,
        // settings.
        TextView[] lastRestoreViews = new TextView[] {
            contactDescTimeView,
            calllogDescTimeView,
            smsDescTimeView,
            appDescTimeView,
            settingDescTimeView
        };
        if (restorePrefs == null) {
            for (TextView view : lastRestoreViews) {
                view.setText(StringResourceIds.br_never_restore);
            }
        } else {
            // The key at index i feeds the label at index i; for example, "backup/sms" at index 2
            // feeds smsDescTimeView. Times that RestoreTimeRecorder writes under a checkbox's
            // mime-type tag show up here only when that tag equals one of these keys.
            String[] keys = new String[] {
                "backup/contact",
                "backup/calllog",
                "backup/sms",
                "backup/app",
                "backup/settings"
            };
            // One "now" is taken for all five labels, so their relative texts are measured from
            // the same moment.
            long nowTime = System.currentTimeMillis();
            int len = keys.length;
            
            for (int i = 0; i < len; i++) {
                String key = keys[i];
                TextView tv = lastRestoreViews[i];
                Logger.info("msg", "getRestoreTime");
                long time = restorePrefs.getLongPref((CloudManagerActivityBase) getActivity(), key);
                // A negative stored value counts as never restored; any other value, zero
                // included, is formatted as elapsed time.
                if (time < 0) tv.setText(StringResourceIds.br_never_restore);
                else {
                    tv.setText(String.format(lastRestoreFormat, FormatUtils.timeAgo(getActivity(), time, nowTime)));
                }
            }
        }
    }
    
    /**
     * Maps the five checkboxes to the server's restore flags, and everything forces every flag
     * true whatever the boxes say. The SMS box controls both SMS and MMS, so ticking it restores
     * both and unticking it restores neither. Example: with everything false and only the contact
     * box ticked, contact is true and the other five flags are false.
     */
    public static RestoreSelection buildRestoreSelection(CheckBox contactCheckBox, CheckBox calllogCheckBox, CheckBox smsCheckBox, CheckBox appCheckBox, CheckBox settingsCheckBox, boolean everything) {
        RestoreSelection selection = new RestoreSelection();
        selection.setSmsrestore(everything || smsCheckBox.isChecked());
        selection.setMmsrestore(everything || smsCheckBox.isChecked());
        selection.setContactrestore(everything || contactCheckBox.isChecked());
        selection.setCalllogrestore(everything || calllogCheckBox.isChecked());
        selection.setUserapprestore(everything || appCheckBox.isChecked());
        selection.setSettingsrestore(everything || settingsCheckBox.isChecked());
        return selection;
    }

    @Override
    protected final void onViewReady() {
        // Relabels the shared base-class controls for restoring, and makes the preference row
        // non-clickable on this tab.
        oneClickButton.setText(StringResourceIds.br_onclick_restore_all);
        confirmButton.setText(StringResourceIds.start_restore);
        preferenceItemView.setClickable(false);
        customBackupTitle.setText(StringResourceIds.custom_restore);
    }
    
    /**
     * Slot 0 holds the metadata from the type 0 request and slot 1 the metadata from the type 1
     * request. getBackupMetaData fills both and sets both to null on failure, and
     * refreshSelectedTask hands out this same array.
     */
    BackupMetaData[] restoreMetaData = new BackupMetaData[2];

    @Override
    protected final void onTaskChanged(TaskProgress task) {
    	
    	int confirm  = StringResourceIds.start_restore;
    	int cancel = StringResourceIds.cancel_restore;
        // Forwards the task to the base class's openTask.
        super.openTask(task);
    }

    @Override
    protected final void onBackupClick() {
        // Custom restore: only the boxes the user ticked are restored.
        restoreAll = false;
        doRestore(false);
    }

    @Override
    protected final void onOneClickBackup() {
        // Read again in onActivityResult, so a restore that is retried after the default SMS app
        // changes takes the same path.
        restoreAll = true;
        
        // Only categories with a nonzero count are ticked; an unknown (null) count, as when the
        // server is down, ticks nothing.
        if (hasItems(contactCheckBox)) contactCheckBox.setChecked(true);
 
        if (hasItems(smsCheckBox)) smsCheckBox.setChecked(true);
        
        if (hasItems(calllogCheckBox)) {
            calllogCheckBox.setChecked(true);
        }
        if (hasItems(appCheckBox)) {
            appCheckBox.setChecked(true);
            // When apps are included, the app count label is refreshed from getAppCount, and every
            // app in the external list is marked selected and uploaded.
            List<AppUseInfoWithIcon> list = backupManager.getExtApps();
            setAppItemCount(getAppCount());
            if (list != null) {
                for (AppUseInfoWithIcon app : list) {
                    app.setSelected(true);
                    app.setUploaded(true);
                }
            }
        }
        if (hasItems(settingsCheckBox)) {
            settingsCheckBox.setChecked(true);
        }
        // Enables every settings entry, so a one-click restore covers all settings.
        settingsPrefs.enableAll();
        doRestore(true);
    }
    
    /**
     * Reads the Integer count stored on the checkbox under ViewIds.count. It returns true only for
     * a non-null, nonzero count.
     */
    private static boolean hasItems(CheckBox box) {
        Integer count = (Integer) box.getTag(ViewIds.count);
        return count != null && count != 0;
    }

    /**
     * Request code of the default SMS app request; its result retries the restore.
     */
    static final int REQUEST_DEFAULT_SMS = 10;

    /**
     * Runs its checks in order and stops at the first failure with a toast: network first, then a
     * configured user, then at least one ticked box unless everything is true. Only after these
     * pass are statistics recorded and the confirmation started; the restore itself begins inside
     * the listener.
     */
    public void doRestore(final boolean everything) {
        
		if (!SyncronizeService.hasNetwork((CloudManagerActivityBase) getActivity())) {
			Toast.makeText((CloudManagerActivityBase) getActivity(),
                    StringResourceIds.no_network_connection, Toast.LENGTH_LONG)
                    .show();
        } else {
            if (SyncronizeService.isUserSet((CloudManagerActivityBase) getActivity())) {
                if (!everything && !contactCheckBox.isChecked() && !smsCheckBox.isChecked() && !calllogCheckBox.isChecked() && !appCheckBox.isChecked() && !settingsCheckBox.isChecked()) {
                    Toast.makeText((CloudManagerActivityBase) getActivity(), StringResourceIds.no_restore_item_tip, Toast.LENGTH_LONG).show();
                } else {
                    // A one-click restore records a single statistics event, while a custom
                    // restore records one event per ticked category.
                    if (everything) {
                        StatManager.init();
                        StatManager.getInstance().record("0180020100");
                    } else {
                        if (contactCheckBox.isChecked()) {
                            StatManager.init();
                            StatManager.getInstance().record("0180020101");
                        }
                        if (smsCheckBox.isChecked()) {
                            StatManager.init();
                            StatManager.getInstance().record("0180020102");
                        }
                        if (calllogCheckBox.isChecked()) {
                            StatManager.init();
                            StatManager.getInstance().record("0180020103");
                        }
                        if (settingsCheckBox.isChecked()) {
                            StatManager.init();
                            StatManager.getInstance().record("0180020106");
                        }
                        // Apps record one of two events: the first when the ticked app count
                        // equals the total, the second for a subset. For example, a total of 5
                        // with 5 ticked records the first, and 5 with 2 ticked records the second.
                        // Nothing is recorded if either count is null or zero.
                        if (appCheckBox.isChecked()) {
                            Integer appCount = getAppCount();
                            Integer checkedAppCount = getCheckedAppCount();
                            if (appCount != null && checkedAppCount != null && appCount > 0 && checkedAppCount > 0) {
                                if (EqualityCaches.equalsInteger(checkedAppCount, appCount)) {
                                    StatManager.init();
                                    StatManager.getInstance().record("0180020104");
                                } else {
                                    StatManager.init();
                                    StatManager.getInstance().record("0180020105");
                                }
                            }
                        }
                    }
                    // The restore continues in this listener's onClick, passed to checkNetworkThen
                    // together with the br_restoreapp_netdata message resource.
                    checkNetworkThen(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // From KitKat on, only the default SMS app can write SMS, so a restore
                            // with SMS data checks that role first. A null or zero SMS count skips
                            // the check and restores straight away.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Integer smsCount = (Integer) smsCheckBox.getTag(ViewIds.count);
                                Logger.info("msg", "准备恢复：smsCount:" + smsCount);
                                if (smsCount != null && smsCount > 0 && !CloudUtils.isDefaultSmsApp(getBackupActivity())) {
                                    ThemedAlertDialogBuilder dialogBuilder = ThemedAlertDialogBuilder.forContext(getBackupActivity());
                                    dialogBuilder.setTitle(StringResourceIds.cloud_dialog_title_tip);
                                    dialogBuilder.setMessage(StringResourceIds.cloud_data_restore_ready);
                                    dialogBuilder.setNegativeButton(StringResourceIds.cancel, null);
                                    dialogBuilder.setPositiveButton(StringResourceIds.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getBackupActivity();
                                            // Saves the current default SMS package in a shared
                                            // static before the switch is requested.
                                            CloudUtils.defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(getBackupActivity());
                                            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                                            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                // ACTION_CHANGE_DEFAULT is ignored since Android 10: the SMS role is asked for.
                                                intent = getActivity().getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS);
                                            }
                                            startActivityForResult(intent, REQUEST_DEFAULT_SMS);
                                            // No restore is started here. It restarts from
                                            // onActivityResult once this app is the default.
                                        }
                                    });
                                    dialogBuilder.create().show();
                                } else {
                                    doRestore(everything);
                                }
                            } else {
                                doRestore(everything);
                            }
                        }
                        // Shadows the fragment's doRestore: this version creates and starts the
                        // task without repeating the checks.
                        private void doRestore(boolean everything) {
                            RestoreTask restoreTask = BackupHelper.createRestoreTask(getBackupActivity(), "network restore","network restore download");
                            // The flag is set when every app is ticked or when this is a one-click
                            // restore.
                            restoreTask.setRestoreAppsOnly(isAllAppsChecked() || everything);
                            // A restore starts only when the fragment has no task running;
                            // otherwise the confirmed request ends here with no message.
                            if (CloudRestoreFragment.this.isTaskIdle()) {
						        restoreTask.startRestore(buildRestoreSelection(contactCheckBox, calllogCheckBox, smsCheckBox, appCheckBox, settingsCheckBox, everything));
                                // The recorder captures the ticked categories now, at creation,
                                // and stamps their restore times when the task reports a result.
                                restoreTask.addListener(new RestoreTimeRecorder(CloudRestoreFragment.this));
                                TaskProgress taskProgress = restoreTask.getNotifier();
						        // Records the new task as the selected one, then shows its
						        // progress through onTaskChanged.
						        setSelectedTaskId(Integer.valueOf(taskProgress.id));
						        onTaskChanged(taskProgress);
                            }
                        }
                    }, StringResourceIds.br_restoreapp_netdata);
                }
            } else {
                Toast.makeText((CloudManagerActivityBase) getActivity(), StringResourceIds.user_not_setted, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onAppItemClick() {
        // Opens the app list in restore mode, passing whether all apps are currently ticked.
        startAppBackupRestore(UserAppBackupRestoreActivity.restoreMode,
                4, isAllAppsChecked());
    }

    @Override
    protected final void onSettingsItemClick() {
        
    }

    @Override
    protected final List<AppUseInfoWithIcon> getBackupItems() {
        // The restorable apps are the backup manager's external app list, which can be null.
        List<AppUseInfoWithIcon> list = backupManager.getExtApps();
        return list;
    }

    @Override
    protected final Integer getAppCount() {
        // When the backup manager reports its external list as changed, the size of that list is
        // returned. Otherwise, or when the list is null, the cached appItemCount is returned.
        if (backupManager.isExtChanged()) {
            List<AppUseInfoWithIcon> list = backupManager.getExtApps();
            if (list != null) return list.size();
        }
        return appItemCount;
    }
    
    /**
     * Gets backup data info in background thread
     * 
     * @return the backup data info; null if not ready or the request fails
     */
    @Override
    protected final BackupMetaData getBackupMetaData() {
        Logger.info("msg", "getBackupInfoInBackground!~~~");
        ServerClient client = ServiceLocator.resolve(ServerClient.class);
        BackupMetaData info = null;
        StringBuilder error = new StringBuilder();
        if (SyncronizeService.checkReady((CloudManagerActivityBase) getActivity(), error)) {
            // Two requests with the same flags are sent, type 0 and type 1, and both results are
            // kept in restoreMetaData. Which one is returned depends on the restore_app_check
            // preference.
            RestoreSelection selection = new RestoreSelection(true, true, true, true, false, true, true);
            selection.setType(0);
            
            RestoreSelection selection1 = new RestoreSelection(true, true, true, true, false, true, true);
            selection1.setType(1);
            
            Response response, response1;
            try {
                response = ServerRequests.post(client, "network restore", selection);
                response1 = ServerRequests.post(client, "network restore", selection1);
                
                // The initialized flag lets one fetch keep the external app selection. If the flag
                // is set, it is cleared and the selection is kept; otherwise the selector's
                // external apps are cleared.
                if (!UserAppBackupRestoreActivity.initialized) {
                    BackupAppSelector selector = ServiceLocator.resolve(BackupAppSelector.class);
                    selector.clearExtApps();
                } else {
                    UserAppBackupRestoreActivity.initialized = false;
                }
                
                restoreMetaData[0] = (BackupMetaData) response.getData();
                restoreMetaData[1] = (BackupMetaData) response1.getData();
                
            } catch (ApiErrorException e) { // When ApiError occurs
                // An API error on either request clears both slots and the flag and returns null,
                // so a half-filled pair is never left behind.
                Logger.error(tag, "network restore", e);
                
                // reset state
                restoreMetaData[0] = null;
                restoreMetaData[1] = null;
                UserAppBackupRestoreActivity.initialized = false;
                return null;
            }
            
            try {
                // When the preference was never written it defaults to true, which picks the type
                // 1 result.
                boolean is = getActivity().getSharedPreferences("backup_restore_settings", Context.MODE_PRIVATE).getBoolean("restore_app_check", true);
                if(is){
                    info = (BackupMetaData) response1.getData();
                }else{
                    info = (BackupMetaData) response.getData();
                }

            } catch (Exception e) {
            	
                // reset state
                restoreMetaData[0] = null;
                // Any failure while picking the result clears both slots and the flag. Since info
                // is assigned last in the try block, it is still null here and null is returned.
                restoreMetaData[1] = null;
                UserAppBackupRestoreActivity.initialized = false;
            }
        } else {
            // When the service is not ready, the reason gathered in error is logged and null is
            // returned.
            Logger.warn(tag, error.toString());
        }
        
        return info;
    }

    @Override
    protected final void loadBackupInfo() {
        // Loading this tab's info only refreshes the last-restore labels.
        reloadLastRestoreTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSelectedTask();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == REQUEST_DEFAULT_SMS) {
            // Runs only if the switch of default SMS app that this fragment requested succeeded.
            if (resultCode == Activity.RESULT_OK) {
                // Replays the button handler rather than doRestore alone, so a one-click retry
                // ticks its categories again before restoring.
                if(restoreAll){
                    onOneClickBackup();
                }else{
                    onBackupClick();
                }
            }
        }
    }

    @Override
    public final boolean shouldDeferInit() {
		boolean handled;
        // When the task has finished, the activity shows dialog 1 and true is returned; otherwise
        // false is returned.
        if (isTaskFinished()) {
            ((CloudManagerActivityBase) getActivity()).showDialog(1);
            handled = true;
        } else handled = false;
        return handled;
    }

    public final BackupMetaData[] refreshSelectedTask()
    {
    	// Returns the same array object that getBackupMetaData writes into, so callers see its
    	// later updates and nulls.
    	return restoreMetaData;
    }
}
