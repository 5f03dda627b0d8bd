/*
 * Fetches cloud storage totals in the background through the fragment's CloudService, then on the
 * UI thread stores remaining bytes and used ratio in persistState and redraws the gauge. The
 * callback r runs on success or cancellation, feeding the shared progress counter.
 */
package telecom.mdesk.cloudmanager;

import android.os.AsyncTask;

import telecom.mdesk.cloud.data.NetFolderStat;
import telecom.mdesk.utils.AppException;

/**
 * 网络文件夹状态任务
 */
final class NetFolderStatTask extends AsyncTask<Object, Void, NetFolderStat> {
    final CloudDriveHomeFragment owner;
    final Runnable r;

    NetFolderStatTask(CloudDriveHomeFragment owner, Runnable r) {
        this.owner = owner;
        this.r = r;
    }

    private NetFolderStat fetchStat() {
        NetFolderStat stat = null;
        try {
            // Skips the request when the activity is gone; errors are printed and yield null.
            if (!this.owner.isActivityGone()) {
                stat = this.owner.folderFragment.getFolderStat();
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
        return stat;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.r.run();
    }

    @Override
    protected final NetFolderStat doInBackground(Object... params) {
        return fetchStat();
    }

    @Override
    protected final void onPostExecute(NetFolderStat result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            this.r.run();
            // With the activity gone it calls onVisible and does not touch the gauge.
            if (this.owner.isActivityGone()) {
                this.owner.onVisible();
            } else if (result != null && result.getTotalSpace() != 0) {
                long total = result.getTotalSpace();
                long used = result.getUsedSpace();
                // Example: total 1000 and used 250 give 750 remaining and ratio 0.25; a zero total
                // is skipped, so there is no division by zero.
                this.owner.persistState.timestamp = total - used;
                this.owner.persistState.ratio = used / (((double) total) + 0.0d);
                this.owner.updateSpaceUsage(this.owner.persistState.ratio, this.owner.persistState.timestamp);
            }
        }
    }
}
