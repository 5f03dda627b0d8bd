/*
 * Checks a folder name in the new-folder dialog after every edit, setting an error tip on the
 * field and enabling the positive button only when no tip applies.
 */
package telecom.mdesk.cloudmanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.EditTextDialogBuilder;
import telecom.mdesk.utils.TextPatterns;

/**
 * 文件夹名字监听器
 */
final class FolderNameWatcher implements TextWatcher {
    final CloudDriveHomeFragment owner;
    final EditText edit;
    final EditTextDialogBuilder builder;

    FolderNameWatcher(CloudDriveHomeFragment owner, EditText edit, EditTextDialogBuilder builder) {
        this.owner = owner;
        this.edit = edit;
        this.builder = builder;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Checks run in order and the first failure wins: empty, over 100 characters, leading dot,
     * then FILE_NAME_PATTERN; e.g. ".abc" gets the leading-dot tip even if the pattern would also
     * reject it.
     */
    public final void afterTextChanged(Editable s) {
        String tip = null;
        if (s.length() == 0) {
            tip = this.owner.getString(StringResourceIds.cloud_man_drive_filename_no_null);
        } else if (s.length() > 100) {
            tip = this.owner.getString(StringResourceIds.cloud_man_drive_filename_over_limit, Integer.valueOf(100));
        } else if (s.length() > 0 && s.charAt(0) == '.') {
            tip = this.owner.getString(StringResourceIds.cloud_man_drive_filename_no_start_with_dot);
        } else if (!TextPatterns.FILE_NAME_PATTERN.matcher(s).matches()) {
            // The listed characters only fill in the message; the check itself is
            // FILE_NAME_PATTERN.
            tip = this.owner.getString(StringResourceIds.cloud_man_drive_filename_no_contain, "\\/?%*:|\"<> ");
        }
        // A null tip clears any previous error.
        this.edit.setError(tip);
        this.builder.setPositiveEnabled(tip == null);
    }
}
