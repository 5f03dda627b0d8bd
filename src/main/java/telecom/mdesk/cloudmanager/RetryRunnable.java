/*
 * Retry action for a stopped download: it starts the download again on the same row, with the
 * listener's app id, URL, file name and target file. The view holder may be null once it has been
 * collected.
 */
package telecom.mdesk.cloudmanager;

final class RetryRunnable implements Runnable {
    final InstallStatusListener listener;
    final ActionRow panel;

    RetryRunnable (InstallStatusListener listener, ActionRow panel) {
        this.listener = listener;
        this.panel = panel;
    }

    @Override
    public final void run () {
        // Restart the stopped download
        CloudSearchDetailAdapter.startDownloadTask(listener.owner,
                listener.appId,
                listener.appUrl, listener.fileName,
                listener.targetFile, panel, listener.viewHolderRef.get());
    }
}
