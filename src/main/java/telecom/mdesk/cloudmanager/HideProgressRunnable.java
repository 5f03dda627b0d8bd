/*
 * Completion callback for single folder-list reloads that hides the progress bar (8 is View.GONE).
 */
package telecom.mdesk.cloudmanager;

/**
 * 隐藏等待的runnable
 */
final class HideProgressRunnable implements Runnable {
    final CloudDriveHomeFragment owner;

    HideProgressRunnable(CloudDriveHomeFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.progressBar.setVisibility(8);
    }
}
