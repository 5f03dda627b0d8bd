package telecom.mdesk.cloudmanager;

import telecom.mdesk.cloudmanager.transfer.TransferTask;
import telecom.mdesk.utils.AppRuntimeException;

/**
 * The basic implementation of progress listener.
 */
class ProgressListener implements telecom.mdesk.utils.ProgressListener {
    
    final CloudDriveFileUploadDownloadService service;
    final TransferTask file;
    
    /**
     * Reports whole percent progress for one transfer task to the service.
     */
    ProgressListener(CloudDriveFileUploadDownloadService service, TransferTask file) {
        this.service = service;
        this.file = file;
    }

    /**
     * Invoked when transferring progress changes.
     * 
     * @param finishedSize the size of transferring finished
     * @param size the size of transferring should be finished
     */
    @Override
    public void onProgress(int finishedSize, Integer size) {
        if (file.resumable || file.checked) throw new AppRuntimeException();

        int progress;
        // Integer percent, so 50 of 200 gives 25. -1 means the size is unknown or zero.
        if (size != null && size > 0) progress = (int) ((long) finishedSize * 100 / size);
        else progress = -1;

        // Repeated values are not reported, so clients only see changes.
        if (file.progress != progress) {
            file.progress = progress;
            CloudDriveFileUploadDownloadService.reportProgress(service, file, false);
        }
    }
}
