package telecom.mdesk.cloudmanager;

import c.a.a.c.c.b_2;

/**
 * Progress计数隐藏runnable
 */
final class ProgressHideRunnable implements Runnable {
    final CloudDriveHomeFragment owner;
    final b_2 counter;

    ProgressHideRunnable(CloudDriveHomeFragment owner, b_2 counter) {
        this.owner = owner;
        this.counter = counter;
    }

    public final void run() {
        this.counter.a();
        if (this.counter.intValue() == 2) {
            this.owner.progressBar.setVisibility(8);
        }
    }
}
