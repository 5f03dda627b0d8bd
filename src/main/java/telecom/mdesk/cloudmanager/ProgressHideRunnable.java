/*
 * Completion counter shared by the storage-stat task and the folder-list load that init starts:
 * the progress bar is hidden only on the second call.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.mutable.MutableInt;


/**
 * Progress计数隐藏runnable
 */
final class ProgressHideRunnable implements Runnable {
    final CloudDriveHomeFragment owner;
    final MutableInt counter;

    ProgressHideRunnable(CloudDriveHomeFragment owner, MutableInt counter) {
        this.owner = owner;
        this.counter = counter;
    }

    public final void run() {
        // Both tasks hold this same runnable and MutableInt, so their calls add up; a third call
        // changes nothing.
        this.counter.increment();
        if (this.counter.intValue() == 2) {
            this.owner.progressBar.setVisibility(8);
        }
    }
}
