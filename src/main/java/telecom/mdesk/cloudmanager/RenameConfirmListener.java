/*
 * Confirms the single-file rename dialog: a non-blank input, trimmed and with the original
 * extension appended again, becomes the task's upload name, and the task is then uploaded without
 * a second prompt.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.StringUtils;
import java.util.Arrays;

import telecom.mdesk.component.InputValidator;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;

/**
 * 重命名确认的监听对象
 */
final class RenameConfirmListener implements InputValidator {
    final CloudDriveHomeFragment owner;
    final DownloadTask entry;
    final String ext;
    final int mode;

    RenameConfirmListener(CloudDriveHomeFragment owner, DownloadTask entry, String ext, int mode) {
        this.owner = owner;
        this.entry = entry;
        this.ext = ext;
        this.mode = mode;
    }

    public final boolean validate(String input) {
        boolean z = true;
        // Blank input returns false and leaves the task unchanged.
        if (StringUtils.isBlank(input)) {
            z = false;
        } else {
            // Example: input " report " with ext ".pdf" gives "report.pdf".
            this.entry.fileName = input.trim() + this.ext;
            // showRename false sends showRenameOrUpload straight to the upload.
            this.owner.showRenameOrUpload(Arrays.asList(new DownloadTask[] { this.entry }), false, this.mode);
        }
        return z;
    }
}
