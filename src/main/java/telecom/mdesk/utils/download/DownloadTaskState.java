/*
 * Holds the mutable progress of one DownloadService task. One constructor seeds it from a
 * DownloadInfo. The other copies every public field of an earlier state and takes the service from
 * its argument.
 */
package telecom.mdesk.utils.download;

import java.io.FileOutputStream;

final class DownloadTaskState {
    final DownloadService service;
    public boolean paused = false;
    
    public int retries = 0;
    public int errorCount = 0;
    
    public String fileName;
    public FileOutputStream outputStream;
    public String etag;
    
    public boolean finished = false;
    
    /**
     * -1 means the length is unknown, matching DownloadInfo.length.
     */
    public long expectedLength = -1;
    public long startOffset = 0;
    public long bytesDone = 0;
    
    public String uri;
    
    public String owner;
    
    public String hint;
    
    public boolean cancelled = false;
    
    public long lastUpdate = 0;
    public long lastBytes = 0;
    public boolean stopped = false;
    public long speed = 0;
    public long elapsed = 0;
    
    public DownloadTaskState(DownloadService service, DownloadInfo download) {
        this.service = service;
        // The etag is computed from etagSource by DownloadService.computeEtag rather than taken
        // from the info's etag field.
        this.etag = DownloadService.computeEtag(download.etagSource);
        this.uri = download.uri;
        this.fileName = download.fileName;
        this.expectedLength = download.length;
        this.startOffset = download.timeAdded;
    }
    
    // 复制之前的下载状态
    public DownloadTaskState(DownloadService service, DownloadTaskState state) {
        this.service = service;
        this.fileName = state.fileName;
        // Only the reference is copied, so both states write to the same FileOutputStream, and
        // closing it through one closes it for the other.
        this.outputStream = state.outputStream;
        this.etag = state.etag;
        this.paused = state.paused;
        this.retries = state.retries;
        this.errorCount = state.errorCount;
        this.owner = state.owner;
        this.finished = state.finished;
        this.uri = state.uri;
        this.expectedLength = state.expectedLength;
        this.startOffset = state.startOffset;
        this.bytesDone = state.bytesDone;
        this.hint = state.hint;
        this.cancelled = state.cancelled;
        this.lastUpdate = state.lastUpdate;
        this.lastBytes = state.lastBytes;
        this.stopped = state.stopped;
        this.speed = state.speed;
        this.elapsed = state.elapsed;
    }
}
