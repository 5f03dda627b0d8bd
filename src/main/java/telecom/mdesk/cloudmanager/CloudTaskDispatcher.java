/*
 * Delivers transfer task updates to registered listeners on the main thread. A single instance is
 * bound to the main looper. Senders post message code 1 carrying a TransferTask, and handleMessage
 * picks the listener callback from the task's state and class. Listeners live in one static list
 * shared by all callers and are managed through the static add and remove methods.
 */
package telecom.mdesk.cloudmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import telecom.mdesk.cloudmanager.transfer.BackupEntryParcel;
import telecom.mdesk.cloudmanager.transfer.DownloadTask;
import telecom.mdesk.cloudmanager.transfer.TransferState;
import telecom.mdesk.cloudmanager.transfer.TransferTask;

public final class CloudTaskDispatcher extends Handler {
    private static CloudTaskDispatcher instance = null;
    static ArrayList<CloudTaskListener> listeners = new ArrayList<CloudTaskListener>();
    
    private CloudTaskDispatcher() {
        super(Looper.getMainLooper());
    }
    
    public static CloudTaskDispatcher getInstance() {
        if (instance == null) instance = new CloudTaskDispatcher();
        return instance;
    }
    
    private static void dispatchResult(TransferTask task) {
        for(CloudTaskListener listener2 : listeners)
        {
            listener2.onTaskUpdate(task);
        }
    }
    
    public static void addListener(CloudTaskListener listener) {
        listeners.add(listener);
    }
    
    public static void removeListener(CloudTaskListener listener) {
        listeners.remove(listener);
    }
    
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1: {
            TransferTask task = (TransferTask) message.obj;
            // A successful BackupEntryParcel counts as a finished download and a successful
            // DownloadTask as a finished upload; BackupEntryParcel is tested first. Any other
            // successful task, and every unsuccessful one, goes to onTaskUpdate.
            if (task.state == TransferState.SUCCESS) {
            	if(task instanceof BackupEntryParcel)
            	{
            		for(CloudTaskListener listener2 : listeners)
                    {
                        listener2.onDownloadComplete(task);
                    }
            		
            	}else if(task instanceof DownloadTask)
                {
                	for(CloudTaskListener listener2 : listeners)
                    {
                        listener2.onUploadComplete(task);
                    }
                	
                }else
                	dispatchResult(task);
            }else
            	dispatchResult(task);
            break;
        }
        // Message codes other than 1 are ignored.
        default:
            break;
        }
    }
}
