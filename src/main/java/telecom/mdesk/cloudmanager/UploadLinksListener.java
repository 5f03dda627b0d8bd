/*
 * Handles the choice offered when shared text contains links: item 0 uploads the links themselves
 * with no target folder, and item 1 saves the title and content as a text document instead. Other
 * indices do nothing.
 */
package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;

import java.util.List;

/**
 * 上传网址的监听对象
 */
final class UploadLinksListener implements DialogInterface.OnClickListener {
    final CloudDriveHomeFragment owner;
    final String title;
    final List links;
    final int mode;
    final String content;

    UploadLinksListener(CloudDriveHomeFragment owner, String title, List links, int mode, String content) {
        this.owner = owner;
        this.title = title;
        this.links = links;
        this.mode = mode;
        this.content = content;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // A null folder gives tasks with an empty type and no folder id.
                this.owner.uploadPaths(this.links, null, this.mode);
                break;
            case 1:
                this.owner.uploadTextFile(this.title, this.content, this.mode);
                break;
        }
    }
}
