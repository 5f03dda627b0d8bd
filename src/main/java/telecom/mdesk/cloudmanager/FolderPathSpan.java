/*
 * Clickable path segment that returns the folder picker to an ancestor folder by unwinding its
 * pathFolders stack and path segments.
 */
package telecom.mdesk.cloudmanager;

import android.text.style.ClickableSpan;
import android.view.View;

import telecom.mdesk.cloud.data.CloudFile;

final class FolderPathSpan extends ClickableSpan {
    final CloudFolderPickActivity activity;
    final CloudFile folder;

    public FolderPathSpan(CloudFolderPickActivity activity, CloudFile folder) {
        super();
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.currentFolder != this.folder) {
            // Unwind the path stack until the clicked folder is reached
            CloudFile current = this.activity.currentFolder;
            // Example: with stack [A, B] and current C, clicking A removes C's segment and pops B,
            // then removes B's segment and pops A, and enters A with an empty stack. If the stack
            // empties before the folder is reached, no folder is entered.
            while (current != this.folder) {
                if (this.activity.pathFolders.size() == 0) {
                    return;
                } else {
                    CloudFolderPickActivity.removePathSegment(this.activity, current);
                    current = this.activity.pathFolders.removeLast();
                }
            }
            this.activity.adapter.enterFolder(current);
        }
    }
}
