/*
 * Completion handler for queued share SMS. It closes the sending dialog and treats every message
 * whose attempts field is not -1 as failed. With no failures it reports success; otherwise it
 * lists the failed numbers. After that list is closed, the share still counts as successful when
 * fewer numbers failed than the total and picked numbers were left over from the server step;
 * otherwise the activity just finishes.
 */
package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;

import java.util.ArrayList;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.ButtonProgressDialog;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.PendingSms;
import telecom.mdesk.utils.SendCallback;

final class ShareSmsResultCallback implements SendCallback {
    final CloudFileShareActivity activity;
    final ButtonProgressDialog progressDialog;
    /**
     * Length of the recipient array passed to sendSms.
     */
    final int sentCount;
    /**
     * True when phoneList still held numbers after the server step.
     */
    final boolean hasPhoneEntries;

    ShareSmsResultCallback(CloudFileShareActivity cloudFileShareActivity2, ButtonProgressDialog buttonProgressDialog, int i, boolean z) {
        this.activity = cloudFileShareActivity2;
        this.progressDialog = buttonProgressDialog;
        this.sentCount = i;
        this.hasPhoneEntries = z;
    }

    public final void onSendResult(ArrayList<PendingSms> pendings) {
        this.progressDialog.dismiss();
        ArrayList<String> failedPhones = new ArrayList<String>();
        for (PendingSms pending : pendings) {
            // Only -1 counts as delivered; any other value marks the address as failed.
            if (pending.attempts != -1) {
                failedPhones.add(pending.address);
            }
        }
        if (failedPhones.size() == 0) {
            this.activity.onShareSuccess();
        } else {
            LegacyDialogBuilder dialogUtil = new LegacyDialogBuilder(this.activity);
            dialogUtil.setTitle(StringResourceIds.cloud_man_share_failed_phone);
            final int failedCount = failedPhones.size();
            dialogUtil.setItems((String[]) failedPhones.toArray(new String[failedCount]), null);
            dialogUtil.setPositiveButton(17039370, null);
            dialogUtil.show().setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // E.g. sentCount 3 with 1 failure and hasPhoneEntries true reports success; 3
                    // failures out of 3 finish without the toast.
                    if (sentCount > failedCount && hasPhoneEntries) {
                        activity.onShareSuccess();
                    } else {
                        activity.finish();
                    }
                }
            });
        }
    }
}
