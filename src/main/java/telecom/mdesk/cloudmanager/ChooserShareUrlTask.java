/*
 * Background task that asks the server for share download URLs for a list of backup entries and,
 * on success, hands a ready-made text message to the share manager for the chosen app.
 * fetchShareRecords runs off the UI thread and fills the error and failedNames fields.
 * onPostExecute reads those fields on the UI thread to choose between sharing and an error dialog.
 * The MutableBoolean is shared with ChooserShareCancelListener; once it is set, the task leaves
 * the progress dialog alone.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.mutable.MutableBoolean;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.cloud.data.ShareMobieFile;
import telecom.mdesk.cloud.data.ShareMobileFileRec;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.http.ExceptionMessages;
import telecom.mdesk.utils.http.ServerRequests;

final class ChooserShareUrlTask extends AsyncTask {
    final CloudFileShareActivity activity;
    /**
     * Raw list of BackupEntry objects; each element is cast to BackupEntry when read.
     */
    final List entries;
    final MutableBoolean handle;
    final ProgressDialog dialog;
    /**
     * Share-target index passed through unchanged to ShareDialog.shareItemWithText.
     */
    final int shareItem;
    /**
     * Set by fetchShareRecords on any exception; onPostExecute then shows the generic failure
     * dialog.
     */
    Exception error;
    /**
     * File names of entries the server reported as failed; a single name here routes onPostExecute
     * to the failure dialog.
     */
    List<String> failedNames = new ArrayList<String>();

    ChooserShareUrlTask(CloudFileShareActivity activity, List list, MutableBoolean handle, ProgressDialog dialog, int i) {
        super();
        this.activity = activity;
        this.entries = list;
        this.handle = handle;
        this.dialog = dialog;
        this.shareItem = i;
    }

    /**
     * Builds the request id string, posts it, and maps the ids in the reply back to entry file
     * names. Returns null only when cancelled before the request. On an exception it returns the
     * records collected so far and leaves the exception in error.
     */
    private List<ShareMobileFileRec> fetchShareRecords() {
        List<ShareMobileFileRec> shareRecords = new ArrayList<ShareMobileFileRec>();
        ShareMobieFile urlReq = new ShareMobieFile();
        StringBuffer idStr = new StringBuffer();
        // Each entry becomes 'id&ownerId', joined by ';'; e.g. entries (12, owner 7) and (15,
        // owner 7) give '12&7;15&7'.
        for (int i = 0; i < entries.size(); i++) {
            BackupEntry entry = (BackupEntry) entries.get(i);
            idStr.append(entry.getId());
            idStr.append("&");
            idStr.append(entry.getOwnUserId());
            if (i != entries.size() - 1) {
                idStr.append(";");
            }
        }
        urlReq.setFileid(idStr.toString());
        try {
            // Checked once, before the network call; a cancel during the post is not seen here.
            if (isCancelled()) {
                return null;
            }
            ShareMobileFileRec mobieUrl = (ShareMobileFileRec) ServerRequests.post(this.activity.httpService,
                    "get share file url", urlReq).getData();
            String mobileId = mobieUrl.getMobileId();
            if (!(mobileId == null || "".equals(mobileId))) {
                // The reply uses the same 'id&owner;...' layout; only the part before '&' is
                // compared with entry ids.
                String[] mobileIds = mobileId.split(";");
                for (int i = 0; i < mobileIds.length; i++) {
                    ShareMobileFileRec shareRec = new ShareMobileFileRec();
                    for (int j = 0; j < this.entries.size(); j++) {
                        BackupEntry backupEntry = (BackupEntry) this.entries.get(j);
                        String[] ids = mobileIds[i].split("&");
                        String nameId = ids[0];
                        // Long.parseLong throws on a non-numeric id, and the outer catch turns
                        // that into error. Every record gets the reply's single download URL.
                        if (backupEntry.getId().equals(Long.parseLong(nameId))) {
                            shareRec.setFilename(backupEntry.getFile());
                            shareRec.setDownloadurl(mobieUrl.getDownloadurl());
                            // An id that matches no entry adds no record; break stops at the first
                            // matching entry.
                            shareRecords.add(shareRec);
                            break;
                        }
                    }
                }
            }
            // Failed ids are matched the same way; their file names, not their ids, go to
            // failedNames for the error dialog.
            String shareFailedId = mobieUrl.getShareFailedId();
            if (!(shareFailedId == null || "".equals(shareFailedId))) {
                String[] shareFailedIds = shareFailedId.split(";");
                for (int i = 0; i < shareFailedIds.length; i++) {
                    String nameId = shareFailedIds[i].split("&")[0];
                    for (int j = 0; j < this.entries.size(); j++) {
                        BackupEntry backupEntry = (BackupEntry) this.entries.get(j);
                        if (backupEntry.getId().equals(Long.parseLong(nameId))) {
                            this.failedNames.add(backupEntry.getFile());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Kept rather than thrown, so onPostExecute can report it on the UI thread.
            error = e;
        }
        return shareRecords;
    }

    protected final Object doInBackground(Object[] tempObject) {
        return fetchShareRecords();
    }

    protected final void onPostExecute(Object result) {
        // Null when the task was cancelled before posting; the null check below covers that case.
        List<ShareMobileFileRec> shareRecords = (List) result;
        super.onPostExecute(shareRecords);
        // Skip the dismiss when the cancel listener has already set the flag and closed the
        // dialog.
        if (!this.handle.booleanValue()) {
            this.dialog.dismiss();
        }
        if (!isCancelled()) {
            // The success path needs no exception and no server-reported failure; one failed file
            // sends the whole batch to the error dialog.
            if (this.error == null && this.failedNames.size() <= 0) {
                // If the reply is clean but no records matched, nothing is shared and the activity
                // stays open.
                if (shareRecords != null && shareRecords.size() > 0) {
                    StringBuilder msgPreffix = new StringBuilder(
                            this.activity.getString(StringResourceIds.clouddrive_share_file_sms));
                    msgPreffix.append("\n");

                    // At most three file names go into the message; e.g. five records give
                    // 'a,b,c'. The URL appended is the last one read, which is the same value for
                    // every record.
                    int smsLength = Math.min(shareRecords.size(), 3);
                    String downloadUrl = null;
                    for (int i = 0; i < smsLength; i++) {
                        ShareMobileFileRec shareRec = (ShareMobileFileRec) shareRecords.get(i);
                        msgPreffix.append(shareRec.getFilename());
                        if (i != smsLength - 1) {
                            msgPreffix.append(",");
                        }
                        downloadUrl = shareRec.getDownloadurl();
                    }
                    // Message shape: the SMS template line, a newline, the names, a full-width
                    // colon, the URL, and a newline.
                    msgPreffix.append("：").append(downloadUrl).append("\n");
                    this.activity.getString(StringResourceIds.emailtitle);
                    this.activity.shareManager.shareItemWithText(shareItem,
                            (msgPreffix.toString()));
                    this.activity.finish();
                }
                return;
            } else {
                LegacyDialogBuilder dialogUtil = new LegacyDialogBuilder(this.activity);
                dialogUtil.setTitle(StringResourceIds.tip);
                CharSequence msg;
                // Server-reported failures take precedence over an exception message when both are
                // present.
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
                // A null listener means the button only closes the dialog.
                dialogUtil.setPositiveButton(17039370, null);
                // Finishing on dismiss keeps the activity alive until the user closes the error
                // dialog.
                dialogUtil.show().setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ChooserShareUrlTask.this.activity.finish();
                    }
                });
                return;
            }
        }

    }
}
