/*
 * Activity with no layout of its own that drives sharing of one or more cloud backup entries.
 * Entries arrive in the launch intent. onCreate either goes straight to the phone picker or opens
 * a ShareDialog of target apps, with this app shown as a custom row. Choosing an app runs
 * ChooserShareUrlTask. Picked phones (request code 3) lead to an optional comment and then
 * ContactShareUrlTask, which can continue to SMS sending through sendSms and
 * ShareSmsResultCallback. The entries, shareManager, shareRecord and httpService fields are read
 * or written by those helper classes.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.mutable.MutableBoolean;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.activities.goldenegg.GoldenEggIntentService;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.ShareMFileTweetReport;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.component.ThemedAlertDialogBuilder;
import telecom.mdesk.share.ShareClickListener;
import telecom.mdesk.share.ShareDialog;
import telecom.mdesk.share.ShareFilter;
import telecom.mdesk.share.ShareCallback;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.SmsSender;
import telecom.mdesk.utils.http.ServerClient;

public class CloudFileShareActivity extends Activity {
    /**
     * Intent extra holding the ArrayList of BackupEntry to share; onCreate finishes at once if it
     * is missing or empty.
     */
    public static final String EXTRA_SHARE_ENTRY_LIST = "telecom.mdesk.cloudmanager.EXTRA_SHARE_ENTRY_LIST";
    /**
     * Boolean extra; when true, onCreate skips the app chooser and opens the phone picker
     * directly.
     */
    public static final String EXTRA_CHOOSE_CONTACTS = "chooseContacts";

    /**
     * Current entries; also read by the anonymous listeners and by onActivityResult when picked
     * phones come back.
     */
    List<BackupEntry> entries;
    ShareDialog shareManager;
    String packageName;

    /**
     * First returned id from the last contact-share reply, cleared when a contact share starts and
     * saved across recreation. A non-null value on recreation makes onCreate skip all of its
     * setup.
     */
    String shareRecord;

    /**
     * Every number is followed by ';', the last one included; e.g. [a, b] gives 'a;b;', and an
     * empty list gives an empty string.
     */
    static String joinPhoneNumbers(ArrayList<String> phones) {
        StringBuilder builder = new StringBuilder();
        for (String phone : phones) {
            builder.append((CharSequence) phone);
            builder.append(";");
        }
        return builder.toString();
    }

    public static void startWithEntries(Context context, ArrayList<BackupEntry> entries) {
        Intent intent = new Intent();
        intent.setClass(context, CloudFileShareActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SHARE_ENTRY_LIST, entries);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, BackupEntry entry) {
        ArrayList<BackupEntry> entries = new ArrayList<BackupEntry>();
        entries.add(entry);
        startWithEntries(context, entries);
    }

    /**
     * Removes every occurrence of each given number from phones in place; a null array leaves
     * phones unchanged. ContactShareUrlTask uses it so that phoneList keeps only the picked
     * numbers the server did not return.
     */
    static void removePhoneNumbers(ArrayList phones, String[] numbers) {
        if (numbers != null) {
            ArrayList<String> numberList = new ArrayList<String>();
            for (String number : numbers) {
                numberList.add(number);
            }
            phones.removeAll(numberList);
        }
    }

    /**
     * Reverses joinPhoneNumbers: split drops trailing empty strings, so 'a;b;' gives [a, b].
     */
    static String[] splitPhoneNumbers(String numbers) {
        return numbers.split(";");
    }

    public static void showCommentDialog(final Activity context, final CharSequence ok,
                                         final FolderActionListener target) {
        CloudFileShares.showCommentDialog(context, ok, target);
    }

    /**
     * Shows the progress dialog, starts the URL task, and then attaches the cancel listener that
     * shares the task's MutableBoolean. The back key cancels the dialog, but a touch outside it
     * does not.
     */
    static void shareToApp(CloudFileShareActivity activity, List entries, int shareItem) {
        ProgressDialog dialog = new ButtonProgressDialog(activity);
        int size = entries.size();
        dialog.setMessage(entries.size() == 1
                ? activity.getString(StringResourceIds.clouddrive_sharing_file, ((BackupEntry) entries.get(0)).getFile())
                : activity.getString(StringResourceIds.clouddrive_sharing_files, size));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        MutableBoolean handle = new MutableBoolean();
        AsyncTask task = new ChooserShareUrlTask(activity, entries, handle, dialog, shareItem).execute();
        dialog.setOnCancelListener(new ChooserShareCancelListener(activity, task, handle));
    }

    /**
     * Same pattern as shareToApp, but the task also carries the picked phone numbers and the
     * comment.
     */
    static void shareToPhones(CloudFileShareActivity activity, List entries, ArrayList phones, String message) {
        ProgressDialog dialog = new ButtonProgressDialog(activity);
        int size = entries.size();
        dialog.setMessage(size == 1
                ? activity.getString(StringResourceIds.clouddrive_sharing_file, ((BackupEntry) entries.get(0)).getFile())
                : activity.getString(StringResourceIds.clouddrive_sharing_files, size));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        MutableBoolean handle = new MutableBoolean();
        AsyncTask task = new ContactShareUrlTask(activity, entries, phones, message, handle, dialog).execute();
        dialog.setOnCancelListener(new ContactShareCancelListener(activity, task, handle));
    }

    /**
     * The dialog cannot be cancelled and stays up until ShareSmsResultCallback dismisses it. count
     * is the number of filled leading slots in phones, while the callback receives phones.length
     * as its total.
     */
    static void sendSms(CloudFileShareActivity activity, String[] phones, int count, String message,
                        boolean hasPhoneEntries) {
        ButtonProgressDialog progressDialog = new ButtonProgressDialog(activity);
        progressDialog.setMessage(activity.getString(StringResourceIds.cloud_man_share_sending_sms));
        progressDialog.setCancelable(false);
        progressDialog.show();
        int total = phones.length;
        SmsSender.getInstance(activity.getApplicationContext()).enqueueMessages(phones, count, message,
                new ShareSmsResultCallback(activity, progressDialog, total, hasPhoneEntries));
    }

    /**
     * Like start, but sets EXTRA_CHOOSE_CONTACTS so onCreate opens the phone picker instead of the
     * app chooser.
     */
    public static void startWithContacts(Context context, BackupEntry entry) {
        ArrayList<BackupEntry> entries = new ArrayList<BackupEntry>();
        entries.add(entry);
        Intent intent = new Intent();
        intent.setClass(context, CloudFileShareActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SHARE_ENTRY_LIST, entries);
        intent.putExtra(EXTRA_CHOOSE_CONTACTS, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("result", "result ok");
        // Request codes 2 and 3 are handled only with RESULT_OK, and a cancelled 2 or 3 finishes
        // the activity. Any other code is always dispatched, and cases 4 and 5 check resultCode
        // themselves.
        if (resultCode == RESULT_OK
                || (requestCode != 3 && requestCode != 2)) {
            switch (requestCode) {
                // Reads the chosen target intent; if that intent points into this app, the phone
                // picker opens instead.
                case 2:
                    if (data != null) {
                        Intent intent = data
                                .getParcelableExtra(Intent.EXTRA_INTENT);
                        List<BackupEntry> entries = this.entries;
                        if (intent != null) {
                            ComponentName cmp = intent.getComponent();
                            if (cmp != null && cmp.getPackageName().equals(getPackageName())) {
                                startPickPhone(entries);
                            }
                        }
                    }
                    break;
                // Phones come back from the picker; if none were selected, nothing happens and the
                // activity stays open.
                case 3: // 选择好友
                    final ArrayList<String> selected = data
                            .getStringArrayListExtra("telecom.mdesk.EXTRA_SELECTED_PHONES");
                    if (null != selected && selected.size() > 0) {
                        // Both callbacks share the same entries and phone list; a skipped comment
                        // is sent as an empty string.
                        showCommentDialog(this, getString(StringResourceIds.cloud_man_share_continue_share), new FolderActionListener() {
                            @Override
                            public void onDoneWithMessage(final String comment) {
                                shareToPhones(CloudFileShareActivity.this, entries, selected, comment);
                            }

                            @Override
                            public void onDone() {
                                shareToPhones(CloudFileShareActivity.this, entries, selected, "");
                            }
                        });
                    }
                    break;
                // Builds a report with an array of null names, one slot per selected person, and
                // hands it to SyncronizeService as command 59. The activity finishes whatever the
                // result.
                case 4: // 发分享feed
                    if (resultCode == RESULT_OK && entries != null && entries.size() > 0) {
                        ArrayList<String> selectedSNS = data
                                .getStringArrayListExtra("telecom.mdesk.sns.EXTRA_TWEETED_PEOPLES");
                        final ShareMFileTweetReport report = new ShareMFileTweetReport();
                        int snsCount = selectedSNS.size();
                        report.setPeople(new String[snsCount]);
                        report.setShareCount(snsCount);
                        // Only the first entry's id is reported.
                        report.setShareFileId(entries.get(0).getId());
                        report.setShareId(data
                                .getStringExtra("telecom.mdesk.sns.EXTRA_ACCOUNT_NAME"));
                        Intent intent = new Intent();
                        intent.setClass(this, SyncronizeService.class);
                        intent.putExtra("extras.cmd", 59);
                        intent.putExtra("extra.sharedesk.report", report);
                        startService(intent);
                    }
                    finish();
                    break;
                // A successful result shows the success toast and event; any other result just
                // finishes.
                case 5:
                    if (resultCode == RESULT_OK) {
                        onShareSuccess();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id saved by onSaveInstanceState; when it is present, the setup below is
        // skipped entirely.
        if (savedInstanceState != null) {
            shareRecord = savedInstanceState.getString("extra.share.record");
        }
        packageName = getPackageName();
        // Paired with ShareDialog.release in onDestroy.
        ShareDialog.acquire(this);
        if (shareRecord == null) {
            Intent intent = getIntent();
            if (intent != null) {
                entries = intent.getParcelableArrayListExtra(EXTRA_SHARE_ENTRY_LIST);
            }
            if (entries != null && entries.size() > 0) {
                if (getIntent().getBooleanExtra(EXTRA_CHOOSE_CONTACTS, false)) {
                    Logger.info("msg", "oncreate:准备开启shareEntriesToPhone");
                    startPickPhone(entries);
                } else {
                    this.entries = entries;
                    shareManager = new ShareDialog(this, ThemedAlertDialogBuilder.forContext(this));
                    // Any dismissal of the chooser finishes the activity.
                    shareManager
                            .setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface target) {
                                    CloudFileShareActivity.this.finish();// dismiss时，关闭activity
                                }
                            });

                    // The custom row uses this app's icon and title. shareFilter drops this app's
                    // own package name from the listed targets.
                    shareManager.showWithCustomTarget(
                            getResources().getDrawable(DrawableRes.ic_launcher_phone_manager_local),
                            getString(StringResourceIds.telecom_manager),
                            shareListener, shareStateListener, shareFilter);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareDialog.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null, which onCreate treats as a fresh start.
        outState.putString("extra.share.record", shareRecord);
    }

    /**
     * Resolved when the activity is constructed; both URL tasks post their requests through it.
     */
    ServerClient httpService = ServiceLocator.resolve(ServerClient.class);

    private ShareClickListener shareListener = new ShareClickListener() {

        @Override
        public void onClick() {
            // The custom row is this app: the files go to picked phone numbers.
            startPickPhone(entries);
        }

        @Override
        public void onShareClick(int action, String actionTitle, String pkg) {
            shareToApp(CloudFileShareActivity.this, entries, action);
        }
    };
    private ShareCallback shareStateListener = new ShareCallback() {

        @Override
        public void shareToClientOk(Object shareItem) {
            Toast.makeText(CloudFileShareActivity.this,
                    StringResourceIds.cloud_man_msg_share_file_successed, Toast.LENGTH_LONG).show();
            GoldenEggIntentService.sendEvent(CloudFileShareActivity.this, "cloud_file_share");
            CloudFileShareActivity.this.finish(); // 分享结束, 退出.
        }

        @Override
        public void shareToClientFailed(Object shareItem, Throwable t) {
            // The failure dialog shows the throwable's message, or an empty string; dismissing it
            // finishes the activity.
            LegacyDialogBuilder dialog = new LegacyDialogBuilder(CloudFileShareActivity.this);
            dialog.setTitle(StringResourceIds.tip);
            dialog.setMessage(getString(
                    StringResourceIds.cloud_man_msg_share_file_failed_batch,
                    TextUtils.isEmpty(t.getMessage()) ? "" : t.getMessage()));
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show().setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CloudFileShareActivity.this.finish();
                }
            });
        }
    };
    /**
     * Declared as ShareFilter<String>, but ExcludeSelfShareFilter is raw and casts each item to
     * String.
     */
    private ShareFilter<String> shareFilter = new ExcludeSelfShareFilter(this);

    /**
     * Stores the entries first because onActivityResult case 3 reads this field when the picked
     * phones return.
     */
    final void startPickPhone(final List<BackupEntry> entries) {
        this.entries = entries;
        Logger.info("msg", "shareEntriesToPhone：准备开启联系人页面！~");
        // Request code 3 routes the picked phones to the matching onActivityResult case.
        PickPhoneActivity.start(this, 3);
    }

    /**
     * Success end point shared by onActivityResult, ContactShareUrlTask and
     * ShareSmsResultCallback: toast, event report, finish.
     */
    final void onShareSuccess() {
        Toast.makeText(CloudFileShareActivity.this,
                StringResourceIds.cloud_man_msg_share_file_successed, Toast.LENGTH_LONG).show();
        GoldenEggIntentService.sendEvent(CloudFileShareActivity.this, "cloud_file_share");
        finish(); // 分享结束, 退出.
    }
}
