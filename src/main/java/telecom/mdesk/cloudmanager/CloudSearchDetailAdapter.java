/*
 * Turns one cloud search result (a contact, call log, SMS or MMS, backed-up file, user app backup
 * or recommended app) into titled sections of rows for a sectioned grid. setItem stores the result
 * and buildRows rebuilds the section list. Each SectionGridAdapter callback then delegates to the
 * ItemSource at that section index, and flat child positions are split into section and item
 * first. App rows start APK downloads that are tracked in a static map shared by every adapter
 * instance, so a reopened detail screen reattaches to a running download. Share comments are
 * posted in an AsyncTask and added to the CommentList on success.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.collections.map.MultiValueMap;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.CloudFile;
import telecom.mdesk.cloud.data.CloudSearchDetailItem;
import telecom.mdesk.cloud.data.ShareComment;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.AppException;
import telecom.mdesk.utils.FormatUtils;
import telecom.mdesk.utils.IntentFactory;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressListener2;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.TaskProgress;
import telecom.mdesk.utils.data.ContactRepository;
import telecom.mdesk.utils.data.MCallLog;
import telecom.mdesk.utils.data.MContact;
import telecom.mdesk.utils.data.MSms;
import telecom.mdesk.utils.data.Mms;
import telecom.mdesk.utils.data.Mms.MmsPart;
import telecom.mdesk.utils.download.downapk.DownApkTask;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.AppUseInfo;
import telecom.mdesk.utils.http.data.FolderType;
import telecom.mdesk.utils.http.data.RecommendAppInfo;
import telecom.mdesk.utils.smil.SmilParser;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.ItemHolderFactory;
import telecom.mdesk.widget.LoadMoreAdapter;
import telecom.mdesk.widget.SectionGridAdapter;

public final class CloudSearchDetailAdapter extends SectionGridAdapter {
    private static final String TAG = "CloudSearchDetailAdapter";
    Resources resources;
    CloudSearchDetailItem detailItem;
    /**
     * One ItemSource per visible section, in display order; the section index passed in by the
     * grid is a direct index into this list, so it is cleared and refilled by buildRows.
     */
    ArrayList<ItemSource> rows = new ArrayList();
    SimpleDateFormat dateFormat = new SimpleDateFormat();
    /**
     * Cached for the whole process: -1 marks "not yet read", and the first constructed adapter
     * fills it from its activity's resources.
     */
    static int appIconSize = -1;
    ServerClient apiService = (ServerClient)ServiceLocator.resolve(ServerClient.class);
    /**
     * Phone number to contact name lookups shared by every comment posted through this adapter; it
     * is passed to ContactRepository.getContactName2 from the AsyncTask's background thread.
     */
    HashMap<String, String> contactNameCache = new HashMap();
    /**
     * The task and listener most recently attached by this adapter; only this one pair is
     * remembered, so cancelDownload can detach only the latest listener.
     */
    Pair<TaskProgress, ProgressListener2> downloadPair;
    /**
     * Receives the outcome of a backup delete; it must be set through setDetailListener before any
     * delete action runs, because the delete runnables call it without a null check.
     */
    Callback detailListener;
    /**
     * The Activity given to the constructor; the delete actions cast it back to Activity to post
     * onComplete to the UI thread.
     */
    Context context2;
    ClipboardManager clipboard;
    /**
     * Reply and copy labels, built on the first showCommentMenu call and reused afterwards; their
     * order fixes the 0 and 1 indexes the menu click handler switches on.
     */
    String commentMenuItems[];
    static int screenWidth = -1;
    /**
     * Running download tasks keyed by "url:absoluteFilePath" (startDownloadTask keys by appId
     * instead); static so that it outlives a single adapter and a new detail screen for the same
     * file can show the download in progress.
     */
    static HashMap<String, TaskProgress> downloadTasks = new HashMap<String,TaskProgress>();
    
    
    /**
     * Returns a view-type code from 0 to 8 chosen by the row's class, within the 9 types declared
     * by getItemViewTypes; PhoneItem and any unmatched class both yield 0.
     */
    @Override
    public int getItemSpan(int section, int position) {
		ListItem item = (ListItem)getRowItem(section, position);
	       if (item instanceof PhoneItem) return 0;
	        if (item instanceof NameValueItem) return 1;
	        if (item instanceof TextItem) return 2;
	        if (item instanceof ImageItem) return 3;
	        if (item instanceof ThemeImageAdapter) return 4;
	        if (item instanceof RatingItem) return 5;
	        if (item instanceof ButtonItem) return 6;
	        if (item instanceof CommentItem) return 7;
	        if (item instanceof LoadingItem) return 8;
	        return 0;
	}

	/**
	 * Each section's ItemSource builds its own row views; the position passed on is relative to
	 * that section.
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		return this.rows.get(section).getView(position, convertView, parent);
	}

	@Override
	public CharSequence getSectionTitle(int section) {
		return this.rows.get(section).getTitle();
	}
	
	

	/**
	 * Detaches this adapter's progress listener from its download so finished progress no longer
	 * updates these rows; the task itself is not cancelled here and stays in downloadTasks.
	 */
	public void cancelDownload() {
        if (downloadPair != null) {
            if (downloadPair.first != null) {
                downloadPair.first.removeListener(downloadPair.second);
            }
            // Cleared even when the task was null, so a second call does nothing.
            downloadPair = null;
        }
    }
    
    /**
     * Downloads the apk again into the same file, the row showing its progress as before.
     */
    static void startDownloadTask(CloudSearchDetailAdapter adapter, String appId, String url, String title, File file,
            ActionRow act, NameValueItem status) {
        // The application context is used, so the download does not hold the activity.
        DownApkTask downApkTask = new DownApkTask(adapter.context.getApplicationContext());
        downApkTask.setOutputFile(file);
        try {
            // Any failure to start, including URL normalisation, is logged and leaves
            // downloadTasks and downloadPair unchanged.
            downApkTask.download(ServerConfig.normalizeUrl(url), title);
            TaskProgress task = downApkTask.getTaskInfo();
            // A second download for the same appId replaces the earlier entry in the shared map.
            downloadTasks.put(appId, task);
            InstallStatusListener statusListener = new InstallStatusListener(adapter, act, status, appId, url, title, file);
            task.addListener(statusListener);
            // Only the latest pair is kept, which is what cancelDownload later detaches.
            adapter.downloadPair = new Pair(task, statusListener);
        } catch (Exception ex) {
            Logger.warn(TAG, "download app error", ex);
        }
    }

    /**
     * Reads shared display values once per process and takes the clipboard service used by the
     * comment menu's copy action.
     */
    public CloudSearchDetailAdapter(Activity activity) {
        super(activity);
        
        context2 = activity;
        resources = activity.getResources();
        // Both static values are filled only while still -1, so later activities reuse the first
        // activity's icon size and screen width.
        if (appIconSize == -1) {
            appIconSize = resources.getDimensionPixelSize(android.R.dimen.app_icon_size);
        }
        if (screenWidth == -1) {
            screenWidth = resources.getDisplayMetrics().widthPixels;
        }
        
        clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Builds MMS body rows in the order the SMIL part lists its parts. Image and text parts are
     * first indexed by content location, then each SMIL reference is looked up; text becomes a
     * TextItem and an image an MmsImageItem. Without a SMIL part, or with no parts at all, the
     * result is empty.
     */
    private ArrayList<ListItem> buildMmsRows(Mms mms) {
        ArrayList<ListItem> mmsRows = new ArrayList();
        List<MmsPart> mmsParts = mms.getParts();
        if (mmsParts != null) {
            HashMap partMap = new HashMap();
            MmsPart smil = null;
            for (MmsPart part : mmsParts) {
                if (part.isSmil()) {
                    smil = part;
                    continue;
                }
                // Parts that are neither image nor text (audio, video and so on) are dropped and
                // so cannot be referenced later.
                if (!part.isImage() && !part.isText()) continue;
                // Keyed by content location; when two parts share one, the later part replaces the
                // earlier.
                partMap.put(part.getCl(), part);
            }
            if (smil != null) {
                // the SMIL part lists the other parts in display order
                for (String ref : SmilParser.getRefs(smil.getText())) {
                    MmsPart part = (MmsPart)partMap.get(ref);
                    // A SMIL reference with no matching image or text part is skipped rather than
                    // shown empty.
                    if (part == null) continue;
                    if (part.isText()) {
                        mmsRows.add(new TextItem(this, part.getText()));
                        continue;
                    }
                    if (!part.isImage()) continue;
                    // Content location plus part id is passed as the image's key, which keeps it
                    // distinct even when two parts share a content location.
                    mmsRows.add(new MmsImageItem(this, part.getData(), part.getCl()+part.getId()));
                }
            }
        }
        return mmsRows;
    }

    /**
     * Appends the "downloaded" status and an install or download action for an APK to the given
     * rows. There are three outcomes: no storage directory gives a single "not mounted" row; an
     * existing versioned file gives its path and an install action; otherwise a download action is
     * shown, or a running download from downloadTasks is reattached. forUserAction shows a delete
     * action that removes the backup with id contactId.
     */
    private void addDownloadRows(final File archiveDir, final String packageName2, final Integer versionCode, final String url, final String title, ArrayList<ListItem> rows, boolean forUserAction, final long contactId) {
        if (archiveDir != null) {
            // The file name is derived from package name and version code, so a different version
            // of the same app maps to a different file and counts as not downloaded.
            final File file = StorageUtils.getVersionedApkFile(archiveDir, packageName2, versionCode);
            final String filePath = file.getAbsolutePath();
            // A file at the path counts as downloaded whether or not it is complete.
            if (file.exists()) {
                final Uri fileUri = Uri.fromFile(file);
                rows.add(new NameValueItem(this, context.getString(StringResourceIds.cloud_man_search_msg_detail_name_downloaded), filePath));
                
                ActionRow installAction;
                rows.add(installAction = new ActionRow(this, context.getString(StringResourceIds.cloud_man_search_msg_detail_val_install), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = IntentFactory.fromUri(fileUri);
                        getContext().startActivity(intent);
                    }
                }));
                // Only user app backups get a delete action; recommended apps pass false.
                installAction.setShowDelete(forUserAction);
                // Deletes the cloud backup entry as a USER_APP folder item, identified by the
                // detail item's id, then reports the result through detailListener.
                installAction.setDeleteAction(new Runnable() {
                    @Override
                    public void run() {
                        ServerClient client = ServiceLocator.resolve(ServerClient.class);
                        CloudService cloudApi = CloudServiceFactory.getInstance(context2, client);
                        BackupEntry entry = new BackupEntry();
                        entry.setId(contactId);
                        entry.setFolderType(FolderType.USER_APP);
                        // deleteBackup runs on whatever thread invokes this runnable; only
                        // onComplete is posted to the UI thread.
                        try {
                            cloudApi.deleteBackup(entry);
                            // 0 reports success; the catch branch reports 1 for failure, and both
                            // branches then post onComplete.
                            detailListener.onProgress(0);
                            ((Activity) context2).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    detailListener.onComplete();
                                }
                            });
                        } catch (Exception ex) {
                            detailListener.onProgress(1);
                            ((Activity) context2).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    detailListener.onComplete();
                                }
                            });
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                // This status row is kept as a reference so the install listener can change its
                // value when the download finishes.
                final NameValueItem status = new NameValueItem(this, context.getString(StringResourceIds.cloud_man_search_msg_detail_name_downloaded), context.getString(StringResourceIds.cloud_man_search_msg_detail_val_notdownload));
                rows.add(status);
                // The key combines URL and target path, so the same URL downloaded to a different
                // directory is tracked separately.
                final String downloadKey = url + ":" + filePath;
                final ActionRow act = new ActionRow(this, "", null);
                // Text and action are set below, once it is known whether a download is already
                // running.
                act.setShowDelete(forUserAction);
                act.setDeleteAction(new Runnable() {
                    @Override
                    public void run() {
                        ServerClient client = ServiceLocator.resolve(ServerClient.class);
                        CloudService cloudApi = CloudServiceFactory.getInstance(context2, client);
                        BackupEntry entry = new BackupEntry();
                        entry.setId(contactId);
                        entry.setFolderType(FolderType.USER_APP);
                        try {
                            cloudApi.deleteBackup(entry);
                            detailListener.onProgress(0);
                            ((Activity) context2).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    detailListener.onComplete();
                                }
                            });
                        } catch (Exception ex) {
                            detailListener.onProgress(1);
                            ((Activity) context2).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    detailListener.onComplete();
                                }
                            });
                            ex.printStackTrace();
                        }
                    }
                });
                rows.add(act);
                // Looked up in the static map, so it finds downloads started by an earlier adapter
                // instance for the same url and file.
                TaskProgress downloadTask2 = downloadTasks.get(downloadKey);
                // a download of this file is already under way
                if ((downloadTask2 != null)
                       && (downloadTask2.state == 1 || downloadTask2.state == 0)) {
                    // A null action disables the row while the download runs, which stops a second
                    // download being started from it.
                    act.setTextAndAction(context.getString(StringResourceIds.cloud_man_search_msg_detail_val_downloading), null);
                    InstallStatusListener statusListener = new InstallStatusListener(this, act, status, downloadKey, url, title, file);
                    downloadTask2.addListener(statusListener);
                    downloadPair = new Pair(downloadTask2, statusListener);
                } else {
                    // A tap starts a new DownApkTask writing to the versioned file and registers
                    // it under downloadKey, so later rebuilds of these rows find it.
                    act.setTextAndAction(context.getString(StringResourceIds.download), new Runnable() {
                        @Override
                        public void run() {
                            DownApkTask downApkTask = new DownApkTask(context.getApplicationContext());
                            downApkTask.setOutputFile(file);
                            try {
                                downApkTask.download(ServerConfig.normalizeUrl(url), title);
                                TaskProgress task = downApkTask.getTaskInfo();
                                downloadTasks.put(downloadKey, task);
                                InstallStatusListener statusListener = new InstallStatusListener(CloudSearchDetailAdapter.this, act, status, downloadKey, url, title, file);
                                task.addListener(statusListener);
                                downloadPair = new Pair(task, statusListener);
                                
                            } catch (Exception ex) {
                                Logger.warn(TAG, "download app error", ex);
                            }
                        }
                    });
                }
            }
        } else {
            // A null directory is taken as storage being unavailable, so no file check or action
            // is offered.
            rows.add(new NameValueItem(this, context.getString(StringResourceIds.cloud_man_search_msg_detail_name_downloaded), context.getString(StringResourceIds.cloud_man_search_msg_detail_val_sdunmount)));
        }
    }

    /**
     * Maps a section index and a position within that section to the row object supplied by that
     * section's ItemSource.
     */
    private Object getRowItem(int section, int position) {
    	return ((ItemSource)this.rows.get(section)).getItem(position);
    }

    /**
     * Rebuilds rows from scratch for the given result; a null item, or a null payload for its
     * type, leaves no sections. Each case casts getData() to the model for that type and adds
     * sections in display order, so the section order seen by the grid follows the order of the
     * add calls below.
     */
    private void buildRows(CloudSearchDetailItem item) {
        this.rows.clear();
        if (item != null) {
            switch (item.getType()) {
                case contact: {
                    MContact contact = (MContact)item.getData();
                    if (contact == null) break;
                    MultiValueMap idx = contact.indexByMimeType();
                    // Contact data is grouped by Android contacts MIME type; phone rows take the
                    // number from data1, the type code from data2 and a custom label from data3,
                    // as in ContactsContract.
                    Collection phones = idx.getCollection("vnd.android.cursor.item/phone_v2");
                    if (phones != null) {
                        ArrayList itemList = new ArrayList();
                        for (Map<String, String> phone : (Collection<Map<String, String>>) phones) {
                            if (phone == null) continue;
                            PhoneItem actionItem = new PhoneItem(this);
                            actionItem.phone = ((String)phone.get("data1"));
                            String type = (String)phone.get("data2");
                            // A missing type code falls back to 0; getTypeLabel then uses data3 as
                            // the custom label text for that code.
                            int typeCode = type != null ? Integer.valueOf(type) : 0;
                            type = (String)phone.get("data3");
                            actionItem.label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.resources, typeCode, type).toString();
                            itemList.add(actionItem);
                        }
                        if (itemList.size() > 0) {
                            this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_phone), itemList));
                        }
                    }
                    // The email section always follows the phone section; a contact without emails
                    // ends the case here with phones only.
                    Collection emails = idx.getCollection("vnd.android.cursor.item/email_v2");
                    if (emails == null) break;
                    ArrayList itemList = new ArrayList();
                    for (Map<String, String> email : (Collection<Map<String, String>>) emails) {
                        if (email == null) continue;
                        // Email rows reuse MessageActionItem, with the address stored in its phone
                        // field.
                        MessageActionItem actionItem = new MessageActionItem(this);
                        actionItem.phone = (String)email.get("data1");
                        String type = (String)email.get("data2");
                        int typeCode = type != null ? Integer.valueOf(type) : 0;
                        type = (String)email.get("data3");
                        actionItem.label = ContactsContract.CommonDataKinds.Email.getTypeLabel(this.resources, typeCode, type).toString();
                        itemList.add(actionItem);
                    }
                    // The email section is added only when at least one non-null email entry was
                    // found.
                    if (itemList.size() <= 0) break;
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_email), itemList));
                    break;
                }
                case calllog: {
                    MCallLog calllog = (MCallLog)item.getData();
                    if (calllog == null) break;
                    ArrayList<ListItem> infoItems = new ArrayList<ListItem>();
                    PhoneItem actionItem = new PhoneItem(this);
                    actionItem.phone = calllog.getNumber();
                    // The label uses the call log's own number type and custom label instead of a
                    // contacts lookup.
                    actionItem.label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.resources, calllog.getNumberType(), calllog.getNumberLable()).toString();
                    infoItems.add(actionItem);
                    NameValueItem info = new NameValueItem(this);
                    // Incoming, outgoing and missed set the row name; any other type leaves it
                    // unset but still shows the date.
                    if (MCallLog.TYPE_INCOMING.equals(calllog.getType())) {
                        info.name = this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_incall);
                    } else if (MCallLog.TYPE_OUTGOING.equals(calllog.getType())) {
                        info.name = this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_outcall);
                    } else if (MCallLog.TYPE_MISSED.equals(calllog.getType())) {
                        info.name = this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_misscall);
                    }
                    // The date format uses the default pattern of the default locale.
                    info.value = this.dateFormat.format(calllog.getDate());
                    infoItems.add(info);
                    // Missed calls have no duration row.
                    if (!MCallLog.TYPE_MISSED.equals(calllog.getType())) {
                        info = new NameValueItem(this);
                        info.name = this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_call_duration);
                        Context ctx = this.context;
                        long milli = calllog.getDuration();
                        StringBuilder builder = new StringBuilder();
                        // Splits the duration in milliseconds into hours, minutes and seconds with
                        // strict greater-than checks. Example: 3,725,000 ms gives 1 hour, 2
                        // minutes and 5 seconds; an exact 3,600,000 ms is not over an hour, so it
                        // renders as 60 minutes and 0 seconds.
                        if (milli > DateUtils.HOUR_IN_MILLIS) {
                            builder.append(milli / DateUtils.HOUR_IN_MILLIS);
                            builder.append(ctx.getString(StringResourceIds.hour));
                            milli %= DateUtils.HOUR_IN_MILLIS;
                        }
                        if (milli > DateUtils.MINUTE_IN_MILLIS) {
                            builder.append(milli / DateUtils.MINUTE_IN_MILLIS);
                            builder.append(ctx.getString(StringResourceIds.minute));
                            milli %= DateUtils.MINUTE_IN_MILLIS;
                        }
                        // Whole seconds only; a duration under one second shows 0 seconds.
                        builder.append(milli / 1000);
                        builder.append(ctx.getString(StringResourceIds.second));
                        info.value = builder.toString();
                        infoItems.add(info);
                    }
                    if (infoItems.size() <= 0) break;
                    // The section title comes from the caller's name and number instead of a
                    // string resource.
                    this.rows.add(new PairedTitleSection(this, infoItems, calllog.getName(), calllog.getNumber()));
                    break;
                }
                case sms: {
                    MSms sms = (MSms)item.getData();
                    if (sms == null) break;
                    ArrayList<ListItem> infoItems = new ArrayList<ListItem>();
                    PhoneItem actionItem = new PhoneItem(this);
                    actionItem.phone = sms.getAddress();
                    infoItems.add(actionItem);
                    NameValueItem info = new NameValueItem(this);
                    // "r" marks a received message and "s" a sent one; other types leave the name
                    // unset.
                    if ("r".equals(sms.getType())) {
                        info.name = this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_revmsg);
                    } else if ("s".equals(sms.getType())) {
                        info.name = this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_sentmsg);
                    }
                    info.value = this.dateFormat.format(sms.getDate());
                    infoItems.add(info);
                    // MMS messages have no plain body row; their content comes from the parts
                    // section added below.
                    if (!(sms instanceof Mms)) {
                        infoItems.add(new TextItem(this, sms.getBody()));
                    }
                    this.rows.add(new PairedTitleSection(this, infoItems, sms.getName(), sms.getAddress()));
                    // Plain SMS ends here with one section; MMS gets a second section.
                    if (!(sms instanceof Mms)) break;
                    // The subject is formatted into the section title, and the rows come from the
                    // SMIL-ordered parts.
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_subject, new Object[]{((Mms)sms).getSubject()}), this.buildMmsRows((Mms)sms)));
                    break;
                }
                case file: {
                    final BackupEntry entry = (BackupEntry)item.getData();
                    if (entry == null) break;
                    FolderType folderType = entry.getFolderType();
                    ArrayList<ListItem> fprop = new ArrayList<ListItem>();
                    fprop.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_filename), entry.getFile()));
                    fprop.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_appsize), FormatUtils.formatFileSize(entry.getSize())));
                    // Directories show only name and size; files also get a share-time or
                    // upload-time row.
                    if (!(entry instanceof CloudFile) || !((CloudFile)entry).isDirectory()) {
                        // Shared files show who shared them with the user, the user's own shares
                        // show recipients, and any other folder type shows the upload time.
                        if (folderType == FolderType.SHARED_FILE || folderType == FolderType.USER_SHARE_FILE) {
                            fprop.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_sharetime), FormatUtils.formatDateTime(entry.getLastBackupTime())));
                            if (folderType == FolderType.SHARED_FILE) {
                                fprop.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_shareowner), FormatUtils.joinPairs(entry.getContactNames(), entry.getSharePhones())));
                            } else if (folderType == FolderType.USER_SHARE_FILE) {
                                fprop.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_shareto), FormatUtils.joinPairs(entry.getContactNames(), entry.getSharePhones())));
                            }
                        } else {
                            fprop.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_uploadtime), FormatUtils.formatDateTime(entry.getLastBackupTime())));
                        }
                    }
                    // A downloaded entry opens its local copy with a MIME type derived from the
                    // entry; otherwise a download action hands the entry to the upload/download
                    // manager.
                    if (entry.isDownloaded()) {
                        fprop.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_downloaded), entry.getDownloadPath()));
                        fprop.add(new ActionRow(this, this.context.getString(StringResourceIds.open), new Runnable() {
                            @Override
                            public void run() {
                                IntentFactory.openFile(
                                        getContext()
                                        ,entry.getDownloadPath()
                                        ,CloudEntryUtil.getMimeType(entry));
                            }
                        }));
                    } else {
                        // The file rows are not rebuilt here when the download finishes; refresh()
                        // rebuilds them from the stored item.
                        ActionRow downloadRow = new ActionRow(this, this.context.getString(StringResourceIds.download), new Runnable() {
                            @Override
                            public void run() {
                                CloudUploadDownloadManagerActivity.downloadBackup(
                                        getContext()
                                        ,entry);
                                
                            }
                        });
                        fprop.add(downloadRow);
                    }
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_fileprop), fprop));
                    // A preview section is added for cached-file names or for entries preferring
                    // the PHOTO folder type.
                    if (StorageUtils.isCachedFileName(entry.getFile()) || entry.getPreferedFolderType() == FolderType.PHOTO) {
                        ArrayList<ListItem> preview = new ArrayList<ListItem>();
                        preview.add(new AppIconItem(this, entry));
                        this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_file_preview), preview));
                    }
                    // Without a share id, the only comment shown is the entry's own message, and
                    // only for the two share folder types, titled as the sharer's comment or as
                    // the user's own.
                    if (entry.getShareId() == null) {
                        if (TextUtils.isEmpty(entry.getMessage())) break;
                        if (folderType == FolderType.SHARED_FILE) {
                            ArrayList<ListItem> comments = new ArrayList<ListItem>();
                            comments.add(new TextItem(this, entry.getMessage()));
                            this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_share_comment), comments));
                            break;
                        }
                        // Folder types other than the two share types show no comment section at
                        // all.
                        if (folderType != FolderType.USER_SHARE_FILE) break;
                        ArrayList<ListItem> comments = new ArrayList<ListItem>();
                        comments.add(new TextItem(this, entry.getMessage()));
                        this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_share_mycomment), comments));
                        break;
                    }
                    // With a share id, comments are loaded page by page from the server through a
                    // CommentList bound to that id, and each row is rendered by a ListItemHolder
                    // of this adapter.
                    LoadMoreAdapter commentAdapter = new CommentAdapter(this, this.context, new CommentList(this, entry.getShareId()), new ItemHolderFactory<ListItem>() {
                        @Override
                        public ItemHolder<ListItem> createHolder() {
                            return new ListItemHolder(CloudSearchDetailAdapter.this);
                        }
                    });
                    // The "no more" footer is hidden while load errors stay visible.
                    commentAdapter.showNoMore = false;
                    commentAdapter.showError = true;
                    this.rows.add(new ItemAdapter(this, this.context.getString(StringResourceIds.cloud_man_menu_solo_comment), commentAdapter));
                    break;
                }
                case uapp: {
                    AppUseInfo appInfo = (AppUseInfo)item.getData();
                    // The detail item's id is what the delete action later uses as the backup
                    // entry id.
                    long contactId = item.getId();
                    if (appInfo == null) break;
                    ArrayList<ListItem> appIconRow = new ArrayList<ListItem>();
                    appIconRow.add(new AppUseItem(this, appInfo));
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_appicon), appIconRow));
                    ArrayList<ListItem> infoRows = new ArrayList<ListItem>();
                    infoRows.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_appname), appInfo.getTitle()));
                    infoRows.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_appver), FormatUtils.labelWithValue(appInfo.getVername(), appInfo.getVercode() != null ? appInfo.getVercode().toString() : null)));
                    infoRows.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_appsize), FormatUtils.formatFileSize(appInfo.getSize())));
                    // User app backups download into the archive directory and get a delete
                    // action.
                    this.addDownloadRows(StorageUtils.getArchiveDirSafe(this.context), appInfo.getPackage(), appInfo.getVercode(), appInfo.getDownloadurl(), appInfo.getTitle(), infoRows, true, contactId);
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_backupinfo), infoRows));
                    break;
                }
                case app: {
                    RecommendAppInfo appInfo = (RecommendAppInfo)item.getData();
                    long contactId = item.getId();
                    if (appInfo == null) break;
                    ArrayList<ListItem> iconItems = new ArrayList<ListItem>();
                    // A recommended app's icon is shown from its icon reference, while a user app
                    // backup above uses an AppUseItem built from the whole app info.
                    iconItems.add(new CloudSearchAppAdapter(this, appInfo.getIcon()));
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_appicon), iconItems));
                    ArrayList<ListItem> infoRows = new ArrayList<ListItem>();
                    infoRows.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_appname), appInfo.getTitle()));
                    infoRows.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_appver), FormatUtils.labelWithValue(appInfo.getVername(), appInfo.getVercode() != null ? appInfo.getVercode().toString() : null)));
                    infoRows.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_appsize), FormatUtils.formatFileSize(appInfo.getSize())));
                    infoRows.add(new NameValueItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_downcoutn), appInfo.getDownloadcount().toString()));
                    infoRows.add(new RatingItem(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_name_grade), appInfo.getRate()));
                    // Recommended apps download into the APK directory and get no delete action.
                    this.addDownloadRows(StorageUtils.getApkDirSafe(this.context), appInfo.getPackage(), appInfo.getVercode(), appInfo.getDownloadurl(), appInfo.getTitle(), infoRows, false, contactId);
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_appinfo), infoRows));
                    ArrayList<ListItem> descRows = new ArrayList<ListItem>();
                    descRows.add(new TextItem(this, appInfo.getDescription()));
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_appdesc), descRows));
                    List<String> previewList = appInfo.getAppPreviewList();
                    // The snapshot section is added only when there is at least one preview image.
                    if (previewList == null || previewList.size() <= 0) break;
                    ArrayList<ListItem> previewRows = new ArrayList<ListItem>();
                    previewRows.add(new ThemeImageAdapter(this, previewList));
                    this.rows.add(new TitledSection(this, this.context.getString(StringResourceIds.cloud_man_search_msg_detail_section_appsnap), previewRows));
                }
            }
        }
    }
    
    
    
    /**
     * Must agree with the 0 to 8 codes returned by getItemSpan.
     */
    @Override
    public int getItemViewTypes() {
        return 9;
    }

    /**
     * A null row, which getRowItem returns when the section has no item there, counts as not
     * selectable.
     */
    @Override
    public boolean isItemSelectable(int section, int position) {
    	ListItem item = (ListItem)getRowItem(section, position);
        return item != null ? item.isSelectable() : false;
    }

    public CloudSearchDetailItem getItem2() {
        return this.detailItem;
    }

    /**
     * Handles a tap at a flat grid position; positions that isUserItem rejects are ignored, and
     * others are split into section and item before the row's onClick2 runs.
     */
    public void performChildAction(int childPosition) {
        if (this.isUserItem(childPosition)) {
            // indexes[0] is the section and indexes[1] the position inside it.
            int[] indexes = this.getSectionAndItem(childPosition);
            ListItem li = (ListItem)this.getRowItem(indexes[0], indexes[1]);
            if (li.isSelectable()) {
            	li.onClick2();
            }
        }
    }

    @Override
    public int getSectionCount() {
        return this.rows.size();
    }

    /**
     * Each section reports its own size; for a comment section this is whatever its paging adapter
     * has loaded so far.
     */
    @Override
    public int getItemCount(int section) {
        return this.rows.get(section).getCount();
    }

    /**
     * Forwards a long press to the row and returns whether the row handled it; rejected positions
     * and rows that are not selectable return false.
     */
    public boolean isChildChecked(int childPosition) {
        if (this.isUserItem(childPosition)) {
            int[] indexes = this.getSectionAndItem(childPosition);
            ListItem li = (ListItem)this.getRowItem(indexes[0], indexes[1]);
            if (li.isSelectable()) {
                return li.onLongClick();
            }
        }
        return false;
    }

    /**
     * Replaces the shown result; rows are rebuilt before the invalidate so the grid re-queries the
     * new sections.
     */
    public void setItem(CloudSearchDetailItem item) {
        this.detailItem = item;
        this.buildRows(item);
        this.notifyDataSetInvalidated();
    }

    public void setDetailListener(Callback callback) {
        this.detailListener = callback;
    }

    /**
     * Shows the comment dialog and posts its text as a comment on the given share, addressed to
     * the given phone; a plain onDone without a message posts nothing.
     */
    public void confirmShare(final CommentList commentList, final Long shareId, final String phone) {
        CloudFileShares.showCommentDialog((Activity)this.context, this.context.getString(android.R.string.ok), new FolderActionListener(){

            @Override
            public void onDone() {
            }

            @Override
            public void onDoneWithMessage(String message) {
                CloudSearchDetailAdapter.this.addShareComment(commentList, shareId, phone, message);
            }
        });
    }

    /**
     * Posts one share comment in an AsyncTask while a cancellable progress dialog is shown. On
     * success the comment gets the local user's number, resolved contact names and a local
     * creation time before it is added to the list; on failure a toast is shown and the list is
     * unchanged.
     */
    public void addShareComment(final CommentList commentList, final Long shareId, final String phone, final String message) {
        final Context context = this.context;
        // Cancelling this dialog cancels the task, after which the result is not applied.
        final ButtonProgressDialog dialog = new ButtonProgressDialog(context);
        dialog.setMessage(context.getString(StringResourceIds.cloud_man_share_comment_adding));
        final AsyncTask<Void, Void, ShareComment> task = new AsyncTask<Void, Void, ShareComment>(){

            @Override
            protected ShareComment doInBackground(Void[] params) {
                return this.postComment();
            }

            private ShareComment postComment() {
                ShareComment shareComment = new ShareComment();
                shareComment.setShareId(shareId);
                shareComment.setTargetPhone(phone);
                shareComment.setMsg(message);
                try {
                    // The post's return value is not read; only a thrown exception counts as
                    // failure.
                    ServerRequests.post(CloudSearchDetailAdapter.this.apiService, "add share comment", shareComment);
                    // The sender is filled in after the post from the account's number, so it is
                    // not part of the posted comment.
                    shareComment.setSourcePhone(AccountServiceClient.getInstance(CloudSearchDetailAdapter.this.getContext()).getMdn());
                    if (shareComment.getSourcePhone() != null) {
                        // Name lookups share contactNameCache, so repeated numbers across comments
                        // are resolved once.
                        shareComment.setSourceContact(ContactRepository.getContactName2(CloudSearchDetailAdapter.this.getContext(), shareComment.getSourcePhone(), CloudSearchDetailAdapter.this.contactNameCache));
                    }
                    if (shareComment.getTargetPhone() != null) {
                        shareComment.setTargetContact(ContactRepository.getContactName2(CloudSearchDetailAdapter.this.getContext(), shareComment.getTargetPhone(), CloudSearchDetailAdapter.this.contactNameCache));
                    }
                }
                catch (Exception ex) {
                    Logger.warn("CloudSearchDetailAdapter", "add comment failed!", ex);
                    // Null is the failure signal that onPostExecute turns into the failure toast.
                    shareComment = null;
                }
                return shareComment;
            }

            @Override
            protected void onPostExecute(ShareComment shareComment) {
                super.onPostExecute(shareComment);
                if (!this.isCancelled()) {
                    dialog.dismiss();
                    if (shareComment != null) {
                        // The creation time is stamped on the device because the server's response
                        // is not read.
                        shareComment.setCreateTime(System.currentTimeMillis());
                        commentList.addComment(shareComment);
                        Toast.makeText(CloudSearchDetailAdapter.this.getContext(), StringResourceIds.cloud_man_share_comment_add_successed, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CloudSearchDetailAdapter.this.getContext(), StringResourceIds.cloud_man_share_comment_add_failed, Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
            }
        });
        dialog.show();
        // execute runs after show so the dialog is visible before the background post starts.
        task.execute(new Void[0]);
    }

    /**
     * Offers reply and copy for one comment; replying opens the comment dialog for the same share,
     * addressed to the comment's sender.
     */
    public void showCommentMenu(final CommentList commentList, final ShareComment comment) {
        Context context = this.context;
        LegacyDialogBuilder builder = new LegacyDialogBuilder(context);
        // Built on the first call only, so later menus reuse the same labels.
        if (this.commentMenuItems == null) {
            this.commentMenuItems = new String[]{context.getString(StringResourceIds.cloud_man_share_comment_reply), context.getString(StringResourceIds.cloud_man_share_comment_copy)};
        }
        builder.setItems(this.commentMenuItems, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {
                        // The reply targets the comment's source phone, so the answer goes to
                        // whoever wrote it.
                        CloudSearchDetailAdapter.this.confirmShare(commentList, comment.getShareId(), comment.getSourcePhone());
                        break;
                    }
                    case 1: {
                        // Uses the text clipboard taken in the constructor and confirms the copy
                        // with a toast.
                        CloudSearchDetailAdapter.this.clipboard.setText(comment.getMsg());
                        Toast.makeText(CloudSearchDetailAdapter.this.getContext(), StringResourceIds.cloud_man_search_msg_text_copied, Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Rebuilds rows from the stored result, for example so that file and download rows pick up a
     * changed state, and invalidates the grid.
     */
    public void refresh() {
        this.buildRows(this.detailItem);
        this.notifyDataSetInvalidated();
    }


}
