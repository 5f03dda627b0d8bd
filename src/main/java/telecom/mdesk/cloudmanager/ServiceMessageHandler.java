/*
 * Handles the transfer service's messages. Code 1 turns off keep-alive once every transfer is
 * idle, and codes 2 and 3 send the message's payload to every registered client messenger as code
 * 1. Nothing happens until the service field is set.
 */
package telecom.mdesk.cloudmanager;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import telecom.mdesk.utils.Logger;

final class ServiceMessageHandler extends Handler {
    
    CloudDriveFileUploadDownloadService service;
    
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                if (service != null && CloudDriveFileUploadDownloadService.isAllIdle(service)) {
                    CloudDriveFileUploadDownloadService.setKeepAlive(service, false);
                }
                break;
            }
            case 2:
            case 3: {
                if (service != null) {
                    Message tmpMsg = new Message();
                    tmpMsg.what = 0x01;
                    tmpMsg.obj = message.obj;

                    // A client whose send fails is logged and skipped, so the remaining clients
                    // still receive the report.
                    for (Messenger client : service.clients) {
                        try {
                            client.send(tmpMsg);
                        } catch (RemoteException e) {
                            Logger.warn("CloudDriveFileUploadDownloadService", "report error", e);
                        }
                    }
                }
                break;
            }
        }
    }
}
