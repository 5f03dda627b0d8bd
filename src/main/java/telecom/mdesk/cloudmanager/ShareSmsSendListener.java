/*
 * Click handler for the SMS checklist's send button. It builds the SMS text from up to three
 * shared file names, the download URL and the comment, collects the checked numbers, and passes
 * them to sendSms. With no number checked, it cancels the dialog, and the dialog's cancel listener
 * finishes the activity.
 */
package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.List;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.data.ShareMobileFileRec;

final class ShareSmsSendListener implements OnClickListener {
    final ContactShareUrlTask task;
    /**
     * Share records from the task; each element is cast to ShareMobileFileRec.
     */
    final List phones;
    final boolean[] checked;

    ShareSmsSendListener(ContactShareUrlTask contactShareUrlTask, List list, boolean[] zArr) {
        this.task = contactShareUrlTask;
        this.phones = list;
        this.checked = zArr;
    }

    public final void onClick(DialogInterface dialog, int which) {
        StringBuilder msgBuilder = new StringBuilder(
                this.task.activity.getString(StringResourceIds.clouddrive_share_file_sms));
        msgBuilder.append("\n");
        // At most three names are listed, and the URL appended is the last record's, which every
        // record shares.
        int msgCount = Math.min(phones.size(), 3);
        String downloadUrl = null;
        for (int i = 0; i < msgCount; i++) {
            ShareMobileFileRec phone = (ShareMobileFileRec) phones.get(i);
            msgBuilder.append(phone.getFilename());
            if (i != msgCount - 1) {
                msgBuilder.append(",");
            }
            downloadUrl = phone.getDownloadurl();
        }
        msgBuilder.append("：").append(downloadUrl).append("\n").append(this.task.message);

        // tos has room for every number, but only the first index slots are filled; e.g. checks
        // [true, false, true] give tos [n0, n2, null] and a count of 2.
        String[] tos = new String[this.task.phoneNumbers.length];
        int index = 0;
        for (int i = 0; i < this.checked.length; i++) {
            if (this.checked[i]) {
                tos[index] = this.task.phoneNumbers[i];
                index++;
            }
        }
        if (index == 0) {
            dialog.cancel();
        } else {
            // The last argument tells the result callback whether any picked numbers remain that
            // the server did not return.
            CloudFileShareActivity.sendSms(task.activity, tos, index, msgBuilder.toString(),
                    this.task.phoneList.size() > 0);
        }
    }
}
