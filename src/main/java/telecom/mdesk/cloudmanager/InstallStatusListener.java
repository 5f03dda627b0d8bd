/*
 * Listens to one app's download task in the search detail view and turns its progress into the
 * text and action of an ActionRow. The row and the view holder are held weakly, so updates stop
 * once either is collected. RetryRunnable and OpenInstallerRunnable read the app id, URL, file
 * name and target file kept here, to restart the download or to install the finished file.
 */
package telecom.mdesk.cloudmanager;

import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.ProgressListener2;
import telecom.mdesk.utils.TaskProgress;

final class InstallStatusListener implements ProgressListener2 {
    final CloudSearchDetailAdapter owner;

    final WeakReference<ActionRow> panelRef;
    final WeakReference<NameValueItem> viewHolderRef;

    final String appId;
    final String appUrl;
    final String fileName;

    final File targetFile;

    public InstallStatusListener (CloudSearchDetailAdapter owner, ActionRow panel,
                                  NameValueItem viewHolder, String appId, String appUrl,
                                  String fileName, File targetFile) {
        this.owner = owner;
        this.panelRef = new WeakReference<ActionRow>(panel);
        this.viewHolderRef = new WeakReference<NameValueItem>(viewHolder);
        this.appId = appId;
        this.appUrl = appUrl;
        this.fileName = fileName;
        this.targetFile = targetFile;
    }

    @Override
    public final void onProgress (TaskProgress progress) {
        ActionRow panel = panelRef.get();
        if (panel == null) {
            return;
        }
        // States 0 and 1 show the downloading text with no action. State 3 shows the stopped text
        // with a retry action, and state 4 shows the install action. Any other state leaves the
        // row unchanged.
        switch (progress.state) {
        case 0:
        case 1:
            panel.setTextAndAction(owner.getContext()
                    .getString(StringResourceIds.cloud_man_search_msg_detail_val_downloading),
                    null);
            break;
        case 3:
            panel.setTextAndAction(owner.getContext()
                    .getString(StringResourceIds.cloud_man_search_msg_detail_val_download_stopped),
                    new RetryRunnable(this, panel));
            break;
        case 4:
            // 下载成功，显示安装程序路径
            NameValueItem viewHolder = viewHolderRef.get();
            if (viewHolder != null) {
                try {
                    // If the canonical path cannot be resolved, the holder keeps its old value,
                    // but the install action is still offered.
                    String canonicalPath = targetFile.getCanonicalPath();
                    viewHolder.value = canonicalPath;
                    TextView valueView = viewHolder.valueRef != null ? viewHolder.valueRef.get() : null;
                    if (valueView != null) {
                        valueView.setText(canonicalPath);
                    }
                } catch (IOException ignore) {
                }
            }
            panel.setTextAndAction(owner.getContext()
                    .getString(StringResourceIds.cloud_man_search_msg_detail_val_install),
                    new OpenInstallerRunnable(this));
            break;
        default:
            break;
        }
    }
}
