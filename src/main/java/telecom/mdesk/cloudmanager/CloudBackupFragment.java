/*
 * Runs the cloud backup panel. A backup click turns the ticked data sources into backup entries,
 * and one-click backup turns every source into entries. Any app backup runs first as its own task.
 * The other entries then go one per task through processBackupQueue, and each upload starts only
 * after the previous one reports. startBackupTask wraps each upload in a BackupTask that stores
 * its result as JSON and records type timestamps, while finishTask closes the shared progress view
 * once the queue runs dry. A content observer on contacts, SMS, MMS and call log is compared with
 * the time counts were last built, so requestInit rechecks only after data changed.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.collections.CollectionUtils;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.backup.AppUseInfoWithIcon;
import telecom.mdesk.backup.BackupAppSelector;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.backup.BackupMetaData;
import telecom.mdesk.backup.BackupTask;
import telecom.mdesk.backup.PrefixedPrefs;
import telecom.mdesk.backup.UserAppBackupRestoreActivity;
import telecom.mdesk.backup.UserPreferencesBackupRestoreActivity;
import telecom.mdesk.component.CancellableAsyncTask;
import telecom.mdesk.component.ResultListener;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.EqualityCaches;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.MainThread;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.data.CallLogStore;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.data.MmsDAO;
import telecom.mdesk.utils.data.SmsContract;
import telecom.mdesk.utils.data.SmsProviderStore;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;

/**
 * 云备份面板界面的管理逻辑。
 */
public class CloudBackupFragment extends BackupTabBase {
    
    /**
     * Uptime at which getBackupMetaData last built the item counts, which requestInit compares
     * with the observer's last change time; it starts at 0, so before any count is built any later
     * change time triggers a recheck.
     */
    private long lastBackupUptime = 0;

    /**
     * Built with the main-thread handler, registered on the contact, SMS, call log and MMS URIs in
     * onCreate and removed in onDestroy.
     */
    private TimestampObserver contentObserver = new TimestampObserver(this, MainThread.getHandler());

    /**
     * 生成备份元数据。
     * 
     * @param entryList 备份条目列表。
     */
    private BackupMetaData buildBackupMetaData(List<BackupEntry> entryList) {
        // Every metadata also carries the settings choices from settingsPrefs, whichever entry it
        // holds.
        BackupMetaData backupData= new BackupMetaData();
        backupData.setFileList(entryList);
        backupData.setSettingPreferences(this.settingsPrefs.getStates());
        return backupData;
    }

    /**
     * 处理备份。
     * @param finishedTask 已完成的任务。
     * @param metaList 所有备份数据的元信息。
     */
    private void processBackupQueue(final BackupTask finishedTask, final List<BackupMetaData> metaList) {
        if (metaList.isEmpty()) {
            // An app backup with nothing queued behind it ends the run here.
            finishTask(finishedTask);
            return;
        }
        
        // done becomes true when the head item is settled by the photo gate below rather than by
        // starting an upload.
        boolean done = false;
        // The head stays in the list while its upload runs; it is removed in the result listener,
        // or at once when skipped below.
        final BackupMetaData metaData = metaList.get(0);
        List<BackupEntry> checkItems = metaData.getFileList();

        // setAppChecked queues exactly one entry per item, so this test picks every queued item;
        // an item with several entries goes straight to upload.
        if (CollectionUtils.isNotEmpty(checkItems) && checkItems.size() == 1) {
            final BackupEntry entry = checkItems.get(0);

            // In setAppChecked, only the contact-photos descriptor sets control_flags to 1 and a
            // message, so that is the entry gated here.
            final int controlFlags = entry.getTag("control_flags", 0).intValue();
            int messageId = entry.getTag("message", 0).intValue();
            
            SharedPreferences settings = this.getActivity().getSharedPreferences("backup_restore_settings", Context.MODE_PRIVATE);
            // headpic, default false, decides whether contact photos are uploaded or dropped.
            boolean headPic = settings.getBoolean("headpic", false);
            Logger.info("msg", "headPic:" + headPic);
            
                   
            // Example for the photo entry with control_flags 1: with headpic true, onSubmit sets
            // the flags to 1 & ~1 = 0 and re-enters with the same list, which now falls through to
            // a normal upload; with headpic false the entry is dropped with a toast.
            if ((controlFlags & 1) != 0 && messageId != 0) {
                done = true;
                Runnable onSubmit = new Runnable(){
                    
                    @Override
                    public void run() {
                        // Clearing the bit keeps the re-entered call from taking this branch again
                        // and looping.
                        entry.setTag("control_flags", controlFlags & ~1);
                        processBackupQueue(finishedTask, metaList);
                    }
                };
                
                if(headPic){
                    onSubmit.run();
                }else{
                    Toast.makeText(getActivity(), StringResourceIds.user_no_head_tip, Toast.LENGTH_SHORT).show();
                    
                    // The skipped entry is removed here because no task will ever report for it.
                    metaList.remove(0);
                    if (metaList.isEmpty()) {
                        // finishTask ignores a null task; ending on a skip also posts the
                        // background backup-complete notification, which the normal last-upload
                        // path here does not.
                        finishTask(finishedTask);
                        
                        CloudManagerActivityBase cloudMag = (CloudManagerActivityBase) getActivity();
                        if(cloudMag.notifyInBackground){
                            cloudMag.showBackupNotification(0, "备份完成", 0);
                        }
                    } else {
                        processBackupQueue(finishedTask, metaList);
                    }
                }
            } else {
                Logger.info("msg", "准备return false！~");
            }

        }

        if (!done) {
            // Fixed before the upload starts: with one item left, its result closes the run and
            // the item is never removed.
            final boolean isLastBackup = metaList.size() <= 1;
            startBackupTask(false, false, metaData, new ResultListener() {

                @Override
                public void onResult(CancellableAsyncTask task, Object result) {                    
                    final BackupTask backupTask = (BackupTask) task;                    
                    if (isLastBackup) {
                        finishTask(backupTask);
                    } else {
                        // Only after a non-last upload reports is its item dropped, so the next
                        // call finds the following item at index 0.
                        metaList.remove(0);
                        
                        // 推迟两轮消息循环后再继续处理队列。
                        final Handler handler = new Handler();
                        // The no-argument Handler is bound to the looper of the thread delivering
                        // the result, so both posts and the next upload start on that thread.
                        handler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        processBackupQueue(backupTask, metaList);
                                    }
                                });
                            }
                        });
                        
                        
                    }
                }

            });
        }
    }

    /**
     * 启动备份服务。更新结果后更新备份面板状态。
     * 
     * @param allAppsChecked 是否备份全部应用。
     * @param backupApp 是否备份应用。
     */
    private void startBackupTask(
        final boolean allAppsChecked, final boolean backupApp, final BackupMetaData backupItems,
        final ResultListener<BackupMetaData> callback) {

        // The work is handed to checkNetworkThen as a click listener with the br_backupqpp_netdata
        // string id; nothing below runs unless that listener is invoked.
        checkNetworkThen(new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                ServerClient serverClient = ServiceLocator.resolve(ServerClient.class);
                // A new BackupTask is built for each call, aimed at the server command URI for
                // network backup.
                BackupTask backupTask = new BackupTask(
                    getBackupActivity(), serverClient, ServerConfig.getCmdUri("network backup")) {
                    @Override
                    public final void onBackupFinished(BackupMetaData result) {
                        // 存储最后一次备份结果。
                        super.onBackupFinished(result);
                        Context context = getBackupActivity();
                        // The result is stored as last_backup in cloud_setting; when it cannot be
                        // turned into JSON, the previous value stays.
                        String json_str = JsonHelper.toJson(result);
                        if (json_str != null) {
                            context.getSharedPreferences("cloud_setting", Context.MODE_PRIVATE)
                            .edit()
                            .putString("last_backup", json_str)
                            .commit();
                        }
                    }
                };
                // Queue items pass false for both options, so only the app-backup call uploads
                // apps.
                backupTask.setAppBackupOptions(backupApp, allAppsChecked);
                backupTask.addListener(callback);

                // When isTaskIdle is false the task is never executed, so the given callback never
                // fires and the caller's chain stops there.
                if (isTaskIdle()) {
                    TaskProgress tp = backupTask.getProgressView();
                    // The result waits for finishTask, which only the run's last task reaches.
                    tp.putExtra("is_task_compelte", Boolean.FALSE);
                    setSelectedTaskId(tp.id);
                    openTask(tp);

                    // The recorder gets each entry's type path, plus backup/app for app backups,
                    // matching the type names refreshSelectedTask looks up.
                    TimestampRecorder recorder = new TimestampRecorder(CloudBackupFragment.this);                    
                    List<BackupEntry> entries = backupItems.getFileList();
                    if (entries != null) {
                        for (BackupEntry entry : entries) {
                            recorder.paths.add(entry.getType());
                        }
                    }
                    if (backupApp) {
                        recorder.paths.add("backup/app");
                    }
                    
                    backupTask.addListener(recorder);
                    backupTask.execute((Object[]) new BackupMetaData[] {
                        backupItems
                    });                    

                }

            }
        }, StringResourceIds.br_backupqpp_netdata);
    }

    /**
     * 报告备份统计信息。
     * @param backupSources 备份数据项及其选择框。
     */
    private void reportBackupStats(Object[][] backupSources) {
        // Each row's first element is its checkbox, and only ticked boxes report; a settings box
        // sends one all-enabled event, or one event per enabled known key, and unknown keys send
        // nothing.
        for (Object[] bs : backupSources) {
            CheckBox backupDataBox = (CheckBox) bs[0];
            if (backupDataBox.isChecked()) {
                if (backupDataBox == contactCheckBox) {
                    StatManager.init();
                    StatManager.getInstance().onEvent(
                        "0180020088");
                } else if (backupDataBox == smsCheckBox) {
                    StatManager.init();
                    StatManager.getInstance().onEvent(
                        "0180020089");
                } else if (backupDataBox == calllogCheckBox) {
                    StatManager.init();
                    StatManager.getInstance().onEvent(
                        "0180020090");
                } else if (backupDataBox == settingsCheckBox) {
                    if (settingsPrefs.isAllEnabled()) {
                        StatManager.init();
                        StatManager.getInstance().onEvent(
                            "0180020093");
                    } else {
                        Map<String, Boolean> settingsChoice = settingsPrefs.getStates();
                        for (String keyName : settingsChoice.keySet()) {
                            if (settingsChoice.get(keyName)) {
                                if (keyName.equals("apnsetting")) {
                                    StatManager.init();
                                    StatManager.getInstance().onEvent(
                                        "0180020099");
                                } else if (keyName.equals("desktopsetting")) {
                                    StatManager.init();
                                    StatManager.getInstance().onEvent(
                                        "0180020095");
                                } else if (keyName.equals("iconsetting")) {
                                    StatManager.init();
                                    StatManager.getInstance().onEvent(
                                        "0180020096");
                                } else if (keyName.equals("preferencesetting")) {
                                    StatManager.init();
                                    StatManager.getInstance().onEvent(
                                        "0180020094");
                                } else if (keyName.equals("ringsetting")) {
                                    StatManager.init();
                                    StatManager.getInstance().onEvent(
                                        "0180020098");
                                } else if (keyName.equals("wallpapersetting")) {
                                    StatManager.init();
                                    StatManager.getInstance().onEvent(
                                        "0180020097");
                                }
                            }
                        }
                    }

                }

            }
        }
    }
    
    /**
     * 完成指定任务。
     * @param backupTask 要完成的任务。
     */
    private static void finishTask(BackupTask backupTask) {
        // A null task does nothing.
        if (backupTask != null) {
            TaskProgress tp = backupTask.getProgressView();
            // A runnable stored under on_task_complete takes over completion; otherwise completion
            // is only recorded as is_task_compelte true, the flag startBackupTask set to false.
            Runnable onTaskComplete = (Runnable)tp.getExtra("on_task_complete");
            if(onTaskComplete != null) {
                onTaskComplete.run();
            }
            else {
                tp.putExtra("is_task_compelte", Boolean.valueOf(true));
            }        
        }    
    }
    
    /**
     * 设置备份数据项并开始备份。
     * 
     * @param oneClickBackup 是否通过一键备份启动。
     */
    private void setAppChecked(final boolean oneClickBackup) {
        for (int i = 0; i < BackupTask.tipShown.length; i++) {
            BackupTask.tipShown[i] = false;
        }

        // Without a network or a set user the run ends with a toast before any entry is built.
        if (!SyncronizeService.hasNetwork((CloudManagerActivityBase) getActivity())) {
            Toast.makeText((CloudManagerActivityBase) getActivity(), StringResourceIds.no_network_connection, Toast.LENGTH_LONG).show();
            return;
        }

        if (!SyncronizeService.isUserSet((CloudManagerActivityBase) getActivity())) {
            Toast.makeText((CloudManagerActivityBase) getActivity(), StringResourceIds.user_not_setted, Toast.LENGTH_LONG).show();
            return;
        }

        Integer itemCount = getAppCount();
        Integer selectedCount = getCheckedAppCount();
        final boolean appChecked;
        
        //检查是否有应用程序需要备份。
        if (oneClickBackup) {
            // One-click backs up apps whenever any exist; a manual backup needs the app box ticked
            // and at least one app selected, and a null count means no app backup.
            appChecked = itemCount != null && itemCount > 0;
        } else {
            appChecked = appCheckBox.isChecked() && selectedCount != null && selectedCount > 0;
        }

        final List<BackupEntry> entries = new ArrayList<BackupEntry>();
        // Each row pairs a checkbox with file descriptors laid out as path, file, then key/value
        // tag pairs. The photo descriptor exists only when some contact has a photo; otherwise its
        // slot is null and skipped below. String[][] rows still pass the Object[][] cast through
        // array covariance.
        final Object[][] backupSources = {
            {
                contactCheckBox,
                new Object[][] {
                    new Object[] {
                        "backup/contact", "contact-text-infos.bak", "contact_no_backup_photo", true
                    },
                    ServiceLocator.resolve(ContactRepository.class).countPhotos() > 0
                    ?
                    new Object[] {
                        "backup/contact", "contact-photos.bak", "contact_with_photo_only", true,
                        "control_flags", 1, "message", StringResourceIds.msg_backup_user_photo,
                        "confirm", StringResourceIds.dialog_confirm_backup_user_photo,
                        "cancel", StringResourceIds.dialog_cancel_backup_user_photo
                    }
                    : null
                }
            },
            {
                smsCheckBox, new String[][] {
                    new String[] {
                        "backup/sms", "sms.bak"
                    }, new String[] {
                        "backup/mms", "mms.bak"
                    }
                }
            },
            {
                calllogCheckBox, new String[][] {
                    new String[] {
                        "backup/calllog", "calllog.bak"
                    }
                }
            },
            {
                settingsCheckBox, new String[][] {
                    new String[] {
                        "backup/settings", "settings/"
                    }
                }
            }
        };

        for (Object[] bs : backupSources) {
            CheckBox backupDataBox = (CheckBox) bs[0];
            // One-click includes every source, whatever its checkbox shows.
            if (oneClickBackup || backupDataBox.isChecked()) {                   
                for (Object[] i : (Object[][]) bs[1]) {
                    if (i == null) {
                        continue;
                    }

                    String path = (String) i[0];
                    String file = (String) i[1];

                    //生成备份元数据。
                    BackupEntry entry = new BackupEntry();
                    entry.setType(path);
                    entry.setFile(file);

                    // Tags are read in pairs from index 0, so path and file become a tag too: for
                    // the contact-text descriptor of length 4, j is 0 then 2, giving
                    // backup/contact to contact-text-infos.bak and contact_no_backup_photo to
                    // true. An odd trailing element is ignored.
                    for (int j = 0; i != null && j < i.length - 1; j++) {
                        entry.setTag((String) i[j], i[j + 1]);
                        j++;
                    }

                    entries.add(entry);
                }
            }
        }

        // Statistics are sent only when something will be backed up: one event for one-click,
        // otherwise per-source events plus one event telling whether all or only some apps were
        // chosen.
        if (entries.size() != 0 || appChecked) {
            if (oneClickBackup) {
                StatManager.init();
                StatManager.getInstance().onEvent(
                    "0180020087");
            } else {
                //报告备份选择信息。
                reportBackupStats(backupSources);
                Integer appCount = getAppCount();
                Integer checkedAppCount = getCheckedAppCount();
                if (appCount != null && checkedAppCount != null && appCount > 0
                        && checkedAppCount > 0) {
                    if (EqualityCaches.equalsInteger(checkedAppCount, appCount)) {
                        StatManager.init();
                        StatManager.getInstance().onEvent(
                            "0180020091");
                    } else {
                        StatManager.init();
                        StatManager.getInstance().onEvent(
                            "0180020092");
                    }
                }
            }
        }

        if (CollectionUtils.isEmpty(entries) && !appChecked) {
            Toast.makeText((CloudManagerActivityBase) getActivity(), StringResourceIds.no_backup_item_tip,
                Toast.LENGTH_LONG).show();
            return;
        } else {
            // One metadata per entry in source order (contact text, contact photos, SMS, MMS, call
            // log, settings), kept in a LinkedList because items leave from the front.
            final List<BackupMetaData> metaList = new LinkedList<BackupMetaData>();
            for (BackupEntry entry : entries) {
                metaList.add(buildBackupMetaData(Collections.singletonList(entry)));
            }

            // Apps go first as a separate task with no file entries, and the queue starts only
            // from that task's result listener.
            if (appChecked) {
                wifiAlertShown = true;
                final BackupMetaData backupItems =
                        buildBackupMetaData(Collections.<BackupEntry> emptyList());                
                // One-click always backs up every app.
                final boolean allAppsChecked = isAllAppsChecked() || oneClickBackup;
                final boolean hasPreviousRecord = !metaList.isEmpty();

                ResultListener onAppBackupComplete = new ResultListener() {
                    public void onResult(CancellableAsyncTask task, Object result) {
                        clearBackupVars();

                        final BackupTask finishedTask = (BackupTask) task;
                        
                        // 推迟两轮消息循环后再继续处理队列。
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            
                            @Override
                            public void run() {                                  
                                handler.post(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        processBackupQueue(finishedTask, metaList);                                            
                                    }
                                });
                            }
                        });
                    }
                };
                
                startBackupTask(allAppsChecked, true, backupItems, onAppBackupComplete);
            } else {
                // Without apps the queue starts with no finished task; the list is not empty here,
                // since the empty case returned above.
                processBackupQueue(null, metaList);
            }
        }
    }
    
    @Override
    protected final void onViewReady() {
        oneClickButton.setText(StringResourceIds.br_onclick_backup_all);
        confirmButton.setText(StringResourceIds.start_backup);
        
        preferenceItemView.setOnClickListener(this);         
        customBackupTitle.setText(StringResourceIds.custom_backup);
              
    }
    
    @Override
    protected final void openTask(TaskProgress progress) {
        int startBackup = StringResourceIds.start_backup;
        int cancelBackup = StringResourceIds.cancel_backup;
        super.openTask(progress);
    }

    @Override
    protected final void onTaskChanged(TaskProgress task) {
        openTask(task);
    }

    @Override
    protected final void onBackupClick() {
        setAppChecked(false);
    }

    @Override
    protected final void onOneClickBackup() {
        // Sources whose count tag is 0 stay as they are; setAppChecked(true) does not read these
        // boxes, so ticking them only changes what the panel shows.
        if (!contactCheckBox.getTag(ViewIds.count).equals(0)) {
            contactCheckBox.setChecked(true);
        }
        if (!smsCheckBox.getTag(ViewIds.count).equals(0)) {
            smsCheckBox.setChecked(true);
        }
        if (!calllogCheckBox.getTag(ViewIds.count).equals(0)) {
            calllogCheckBox.setChecked(true);
        }

        if (!appCheckBox.getTag(ViewIds.count).equals(0)) {
            appCheckBox.setChecked(true);
            // Every listed app is marked selected and uploaded, after setAppItemCount takes the
            // current count.
            List<AppUseInfoWithIcon> apps = backupManager.getApps();
            setAppItemCount(getAppCount());
            if (apps != null) {
                for (AppUseInfoWithIcon app : apps) {
                    app.setSelected(true);
                    app.setUploaded(true);
                }
            }
        }

        if (!settingsCheckBox.getTag(ViewIds.count).equals(0)) {
            settingsCheckBox.setChecked(true);
        }
        // All settings keys are enabled, and buildBackupMetaData then copies these states into
        // each queued item.
        settingsPrefs.enableAll();
        setAppChecked(true);
    }

    @Override
    protected final void onAppItemClick() {
        startAppBackupRestore(UserAppBackupRestoreActivity.backupMode, 3, isAllAppsChecked());
    }    

    @Override
    protected final void onSettingsItemClick() {
        startSettingsBackupRestore(UserPreferencesBackupRestoreActivity.BACKUP_TITLE);
    }

    @Override
    public final List<AppUseInfoWithIcon> getBackupItems() {
        return backupManager.getApps();
    }
    
    @Override
    protected final Integer getAppCount() {
        // The cached appItemCount is used unless the app list changed and is loaded.
        if (backupManager.isAppsChanged()) {
            List<?> apps = backupManager.getApps();
            if (apps != null) {
                return apps.size();
            }
        }
        return appItemCount;
    }

    @Override
    protected final BackupMetaData getBackupMetaData() {
        // All four stores are counted and the app selector is cleared before the activity check,
        // so these run even when null is returned.
        ContactRepository contactRepo = ServiceLocator.resolve(ContactRepository.class);
        SmsProviderStore smsStore = ServiceLocator.resolve(SmsProviderStore.class);
        CallLogStore callLogStore = ServiceLocator.resolve(CallLogStore.class);
        MmsDAO mmsStore = ServiceLocator.resolve(MmsDAO.class);
        int contactCount = contactRepo.count();
        int smsCount = smsStore.count();
        int mmsCount = mmsStore.count();
        int callLogCount = callLogStore.count();

        BackupAppSelector backupAppSelector = ServiceLocator.resolve(BackupAppSelector.class);
        backupAppSelector.clearApps();
        int appCount = 0;        

        if (isActivityGone()) {
            return null;
        } else {
            appCount = UserAppBackupRestoreActivity.countUserApps((CloudManagerActivityBase)getActivity());

            List<BackupEntry> checkItems = new ArrayList<BackupEntry>();

            BackupEntry contactEntry = new BackupEntry("backup/contact");
            contactEntry.setItemCount(contactCount);
            checkItems.add(contactEntry);
            
            BackupEntry calllogEntry = new BackupEntry("backup/calllog");
            calllogEntry.setItemCount(callLogCount);
            checkItems.add(calllogEntry);
            
            BackupEntry smsEntry = new BackupEntry("backup/sms");
            smsEntry.setItemCount(smsCount);
            checkItems.add(smsEntry);
            
            BackupEntry mmsEntry = new BackupEntry("backup/mms");
            mmsEntry.setItemCount(mmsCount);
            checkItems.add(mmsEntry);

            BackupEntry appEntry = new BackupEntry("backup/app");
            appEntry.setItemCount(appCount);
            checkItems.add(appEntry);

            BackupEntry settingEntry = new BackupEntry("backup/settings");
            // Settings always count as one item.
            settingEntry.setItemCount(1);
            checkItems.add(settingEntry);

            BackupMetaData metaData = new BackupMetaData(checkItems);
            // Stamping the uptime after the counts lets requestInit skip rechecks until the
            // observer reports a newer change.
            lastBackupUptime = SystemClock.uptimeMillis();
            return metaData;
        }
    }

    @Override
    protected final void loadBackupInfo() {
        refreshSelectedTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CloudManagerActivityBase activity = (CloudManagerActivityBase) this.getActivity();
        ContentResolver resolver = activity.getContentResolver();
        // With notifyForDescendants false, only changes reported on these exact URIs reach the
        // observer.
        resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, contentObserver);
        resolver.registerContentObserver(SmsContract.CONTENT_URI, false, contentObserver);
        resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, contentObserver);
        resolver.registerContentObserver(MmsDAO.CONTENT_URI, false, contentObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        CloudManagerActivityBase activity = (CloudManagerActivityBase) this.getActivity();
        ContentResolver resolver = activity.getContentResolver();
        // A single unregister call removes the observer from all four URIs.
        resolver.unregisterContentObserver(contentObserver);
        
        cancelSelectedTask();
    }

    @Override
    public final boolean shouldDeferInit() {
        // A finished task brings up dialog 0 and defers init.
        boolean taskFinished = isTaskFinished();
        if (taskFinished) {
            ((CloudManagerActivityBase) getActivity()).showDialog(0);
        }
        return taskFinished;
    }
    
    /**
     * 刷新各类数据的上次备份时间显示。
     */
    final void refreshSelectedTask() {
        final String descFormat = getString(StringResourceIds.last_backup_format);
        final PrefixedPrefs backupPrefs = PrefixedPrefs.getBackupInstance();
        // The views pair by index with typeList below, so both arrays must keep the same order;
        // MMS has no view of its own.
        TextView descTimeViews[] = new TextView[] {
            contactDescTimeView, calllogDescTimeView, smsDescTimeView, appDescTimeView, settingDescTimeView
        };

        if (backupPrefs == null) {
            for (TextView tv : descTimeViews) {
                tv.setText(StringResourceIds.br_never_backup);
            }
        } else {
            final String[] typeList = {
                "backup/contact", "backup/calllog",
                "backup/sms", "backup/app", "backup/settings"
            };
            
            long currentTime = System.currentTimeMillis();
            for (int i = 0, extraCount = typeList.length; i < extraCount; i++) {
                String typeName = typeList[i];
                TextView descView = descTimeViews[i];
                long lastMark = backupPrefs.getLongPref((CloudManagerActivityBase) getActivity(), typeName);
                // A negative stored mark means that type was never backed up; otherwise the format
                // is filled with the time elapsed from the mark to now.
                if (lastMark < 0) {
                    descView.setText(StringResourceIds.br_never_backup);
                } else {
                    descView.setText(String.format(descFormat, 
                        FormatUtils.timeAgo(getActivity(), lastMark, currentTime)));
                }
            }
        }

    }
    
    @Override
    public final void requestInit() {
        super.requestInit();
        
        // The check reruns only when the content observer saw a change after the counts were last
        // built.
        if(lastBackupUptime < contentObserver.getLastChangeTime()) {
            runCheckTask();
        }        
    }
}
