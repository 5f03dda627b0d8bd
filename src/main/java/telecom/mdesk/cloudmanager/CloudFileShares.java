package telecom.mdesk.cloudmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import java.util.ArrayList;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.backup.BackupEntry;
import telecom.mdesk.component.LegacyDialogBuilder;

/**
 * The ways into CloudFileShareActivity that other screens use. They name the activity by its
 * class name, so the screens that offer sharing do not need the share dialog code (share package,
 * WeChat and Yixin SDKs) to be built.
 */
final class CloudFileShares {
    static final String SHARE_ACTIVITY = "telecom.mdesk.cloudmanager.CloudFileShareActivity";

    /**
     * Without an Activity context, startActivity needs FLAG_ACTIVITY_NEW_TASK.
     */
    static void start(Context context, BackupEntry entry) {
        ArrayList<BackupEntry> entries = new ArrayList<BackupEntry>();
        entries.add(entry);
        Intent intent = new Intent();
        intent.setClassName(context, SHARE_ACTIVITY);
        intent.putParcelableArrayListExtra("telecom.mdesk.cloudmanager.EXTRA_SHARE_ENTRY_LIST", entries);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * target always gets a string. It is the text with newlines removed, or "" when that text is
     * blank or the dialog is cancelled.
     */
    static void showCommentDialog(final Activity context, final CharSequence ok,
                                         final FolderActionListener target) {
        final LegacyDialogBuilder dialogUtil = new LegacyDialogBuilder(context);
        dialogUtil.setTitle(StringResourceIds.cloud_man_share_add_comment);
        final EditText editText = new EditText(context);
        editText.setLines(5);
        editText.setGravity(Gravity.LEFT | Gravity.TOP);
        // The 140 shown in the hint must match the limit enforced in ShareCommentLengthWatcher.
        editText.setHint(context.getString(StringResourceIds.cloud_man_share_comment_textlimit, 140));
        editText.addTextChangedListener(new ShareCommentLengthWatcher(editText, context));
        dialogUtil.setView(editText);
        dialogUtil.setPositiveButton(ok, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Editable comment = editText.getText();
                String msgComment = "";
                if (!TextUtils.isEmpty(comment)) {
                    // Newlines are stripped before the blank check, so a comment made only of line
                    // breaks and spaces becomes "".
                    String strComment = comment.toString().replaceAll("\\n", "");
                    if (TextUtils.getTrimmedLength(strComment) > 0) {
                        msgComment = strComment;
                    }
                }
                if (target != null) {
                    target.onDoneWithMessage(msgComment);
                }
            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (target != null) {
                    target.onDone();
                }
            }
        });
        dialogUtil.show();
    }

}
