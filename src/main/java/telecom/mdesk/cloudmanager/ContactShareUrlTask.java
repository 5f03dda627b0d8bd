/*
 * Background task that registers a share of backup entries with the server for picked phone
 * numbers, then decides how the recipients are reached. fetchShareRecords posts the entry ids, the
 * joined numbers and the comment. It stores the returned records, the numbers the server sent
 * back, and the failed file names in fields that onPostExecute reads. If the server returns no
 * numbers, the share counts as done. Otherwise the user picks which returned numbers get an SMS,
 * and ShareSmsSendListener handles the sending. The activity's shareRecord is cleared in
 * onPreExecute and set again from the reply.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.mutable.MutableBoolean;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.ShareMobieFile;
import telecom.mdesk.cloud.data.ShareMobileFileRec;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ExceptionMessages;
import telecom.mdesk.utils.http.ServerRequests;

final class ContactShareUrlTask extends AsyncTask {
    final CloudFileShareActivity activity;
    final List entries;
    /**
     * Picked numbers; fetchShareRecords removes the numbers the server returned, and
     * ShareSmsSendListener later checks whether any remain.
     */
    final ArrayList phoneList;
    /**
     * Numbers returned by the server, shown as the SMS checklist; null when the reply had none.
     */
    String[] phoneNumbers;
    /**
     * Raw ';'-separated number string from the reply; when it is null or empty and records
     * matched, the share finishes without SMS.
     */
    String phoneNumber;
    /**
     * User comment, sent to the server and appended to the SMS text.
     */
    final String message;
    final MutableBoolean handle;
    final ProgressDialog dialog;
    Exception error;
    List<String> failedNames = new ArrayList<String>();

    ContactShareUrlTask(CloudFileShareActivity activity, List entries, ArrayList phoneList, String message, MutableBoolean handle, ProgressDialog dialog) {
        super();
        this.activity = activity;
        this.entries = entries;
        this.phoneList = phoneList;
        this.message = message;
        this.handle = handle;
        this.dialog = dialog;
    }

    private List<ShareMobileFileRec> fetchShareRecords() {
        List<ShareMobileFileRec> shareRecords = new ArrayList<ShareMobileFileRec>();
        ShareMobieFile urlReq = new ShareMobieFile();
        StringBuffer idStr = new StringBuffer();
        for (int i = 0; i < this.entries.size(); i++) {
            BackupEntry entry = (BackupEntry) this.entries.get(i);
            idStr.append(entry.getId());
            idStr.append("&");
            idStr.append(entry.getOwnUserId());
            if (i != this.entries.size() - 1) {
                idStr.append(";");
            }
        }
        urlReq.setFileid(idStr.toString());
        // The numbers go out as 'a;b;', with the trailing ';' added by joinPhoneNumbers.
        urlReq.setPhoneNumber(CloudFileShareActivity.joinPhoneNumbers(this.phoneList));
        urlReq.setMessage(this.message);
        try {
            if (isCancelled()) {
                return null;
            }
            ShareMobileFileRec mobieUrl = (ShareMobileFileRec) ServerRequests.post(this.activity.httpService,
                    "get share file url", urlReq).getData();
            String mobileId = mobieUrl.getMobileId();
            if (!(mobileId == null || "".equals(mobileId))) {
                String[] mobileIds = mobileId.split(";");
                // Numbers are read only when the reply has ids; a reply without ids leaves
                // phoneNumber and phoneNumbers null.
                this.phoneNumber = mobieUrl.getPhoneNumber();
                if (!(TextUtils.isEmpty(this.phoneNumber))) {
                    this.phoneNumbers = CloudFileShareActivity.splitPhoneNumbers(this.phoneNumber);
                    // Afterwards phoneList holds only the picked numbers the server did not
                    // return; e.g. picked [a, b, c] with reply 'b;c' leaves [a].
                    CloudFileShareActivity.removePhoneNumbers(this.phoneList, this.phoneNumbers);
                }
                // Keeps the whole first 'id&owner' piece in the activity, where
                // onSaveInstanceState saves it.
                this.activity.shareRecord = mobileIds[0];
                for (int i = 0; i < mobileIds.length; i++) {
                    ShareMobileFileRec shareRec = new ShareMobileFileRec();
                    for (int j = 0; j < this.entries.size(); j++) {
                        BackupEntry backupEntry = (BackupEntry) this.entries.get(j);
                        String[] ids = mobileIds[i].split("&");
                        String nameId = ids[0];
                        // Same matching as the app task: the part before '&' is parsed as a long
                        // and compared with the entry ids, and a parse failure lands in the catch
                        // as error.
                        if (backupEntry.getId().equals(Long.parseLong(nameId))) {
                            shareRec.setFilename(backupEntry.getFile());
                            shareRec.setDownloadurl(mobieUrl.getDownloadurl());
                            shareRecords.add(shareRec);
                            break;
                        }
                    }
                }
            }
            String shareFailedId = mobieUrl.getShareFailedId();
            if (!(shareFailedId == null || "".equals(shareFailedId))) {
                String[] shareFailedIds = shareFailedId.split(";");
                for (int i = 0; i < shareFailedIds.length; i++) {
                    // The log lines show each failed id before and after its '&' suffix is cut.
                    String name = shareFailedIds[i];
                    Logger.info("msg", "前nameId:" + name);
                    name = name.split("&")[0];
                    Logger.info("msg", "后nameId:" + name);
                    for (int j = 0; j < this.entries.size(); j++) {
                        BackupEntry backupEntry = (BackupEntry) this.entries.get(j);
                        if (backupEntry.getId().equals(Long.parseLong(name))) {
                            this.failedNames.add(backupEntry.getFile());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.info("msg", "err:", e);
            this.error = e;
        }
        return shareRecords;
    }

    protected final Object doInBackground(Object[] tempObject) {
        return fetchShareRecords();
    }

    protected final void onPostExecute(Object result) {
        List<ShareMobileFileRec> shareRecords = (List) result;
        super.onPostExecute(shareRecords);
        // Skipped when ContactShareCancelListener has already set the flag and closed the dialog.
        if (!this.handle.booleanValue()) {
            this.dialog.dismiss();
        }
        if (!isCancelled()) {
            if (this.error == null && this.failedNames.size() <= 0) {
                // The share is done without SMS only if records matched and the server returned no
                // numbers. Otherwise, returned numbers lead to the SMS checklist; with neither,
                // the activity stays open.
                if (shareRecords != null && shareRecords.size() > 0 && TextUtils.isEmpty(this.phoneNumber)) {
                    this.activity.onShareSuccess();
                } else if (this.phoneNumbers != null && this.phoneNumbers.length > 0) {
                    // Every number starts checked. The array is shared with ShareSmsSendListener,
                    // which reads the final choices when Send is pressed.
                    final boolean[] checked = new boolean[this.phoneNumbers.length];
                    Arrays.fill(checked, true);
                    LegacyDialogBuilder dialogUtil = new LegacyDialogBuilder(this.activity);
                    dialogUtil.setTitle(StringResourceIds.cloud_man_msg_share_with_sms);

                    dialogUtil.setMultiChoiceItems(this.phoneNumbers, checked,
                            new OnMultiChoiceClickListener() {
                                public final void onClick(DialogInterface dialog, int which,
                                                          boolean isChecked) {
                                    checked[which] = isChecked;
                                }
                            });
                    // Send passes the records and the check array to ShareSmsSendListener; both
                    // the negative button and a cancel finish the activity.
                    dialogUtil
                            .setPositiveButton(StringResourceIds.cloud_man_share_sendsms,
                                    new ShareSmsSendListener(this, shareRecords, checked))
                            .setNegativeButton(17039360, new OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    ContactShareUrlTask.this.activity.finish();
                                }
                            }).setOnCancelListener(new OnCancelListener() {
                        public final void onCancel(DialogInterface dialog) {
                            ContactShareUrlTask.this.activity.finish();
                        }
                    });
                    dialogUtil.show();
                }
                return;
            } else {
                LegacyDialogBuilder dialogUtil = new LegacyDialogBuilder(this.activity);
                dialogUtil.setTitle(StringResourceIds.tip);
                CharSequence msg;
                // Failed files take precedence over an exception when both exist, as in the app
                // task.
                if (this.failedNames.size() > 0) {
                    String format = this.activity
                            .getString(StringResourceIds.cloud_man_msg_share_file_failed_batch_delete);
                    StringBuffer failedNames = new StringBuffer(format);
                    for (int i = 0; i < this.failedNames.size(); i++) {
                        failedNames.append("\n");
                        failedNames.append(this.failedNames.get(i));
                    }
                    msg = failedNames.toString();
                } else {
                    msg = this.activity.getString(
                            StringResourceIds.cloud_man_msg_share_file_failed_batch, ExceptionMessages
                                    .getErrorMessage(this.activity, this.error, ""));
                }
                dialogUtil.setMessage(msg);
                dialogUtil.setPositiveButton(17039370, null);
                dialogUtil.show().setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ContactShareUrlTask.this.activity.finish();
                    }
                });
                return;
            }
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Cleared before each run; only a reply that contains ids sets it again.
        this.activity.shareRecord = null;
    }
}
