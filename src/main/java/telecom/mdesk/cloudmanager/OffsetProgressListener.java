package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.utils.AppRuntimeException;

/**
 * The listener used for resumed transferring.
 */
final class OffsetProgressListener extends ProgressListener {
    
    final CloudDriveFileUploadDownloadService service2;
    final long offset;
    
    /**
     * The offset is the amount already done before this round, taken from updatedTime.
     */
    OffsetProgressListener(CloudDriveFileUploadDownloadService service, TransferTask task) {
        super(service, task);
        service2 = service;
        offset = task.updatedTime;
    }

    /**
     * Invoked when transferring progress changes.
     * 
     * @param finishedTime the amount transferred in this round
     * @param time the total amount to transfer, or null if unknown
     */
    @Override
    public final void onProgress(int finishedTime, Integer time) {
        // Progress on a task flagged resumable or checked throws out of this callback.
        if (file.resumable || file.checked) throw new AppRuntimeException();

        // Adds this round to the offset: 400 done before plus 100 now gives 500.
        file.updatedTime = finishedTime + offset;
        
        int progress;
        // The percent is updatedTime over file.finishedTime, so 500 of 1000 gives 50. Long math
        // keeps large sizes from overflowing.
        if (time != null && time > 0) progress = (int) (file.updatedTime * 100l / file.finishedTime);
        else progress = -1;

        // Reports only when the percent changes, which keeps traffic to clients low.
        if (file.progress != progress) {
            file.progress = progress;
            CloudDriveFileUploadDownloadService.reportProgress(service2, file, false);
        }
    }
}
