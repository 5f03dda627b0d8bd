/*
 * An IOException with no message that carries the transfer service it was raised for.
 */
package telecom.mdesk.cloudmanager;

import java.io.IOException;

final class ServiceIOException extends IOException {
    
    final CloudDriveFileUploadDownloadService service;
    
    ServiceIOException(CloudDriveFileUploadDownloadService service) {
        this.service = service;
    }
}
