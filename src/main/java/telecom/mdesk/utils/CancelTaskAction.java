/*
 * A parcelable action that, when prepared with a Context, removes a notification and cancels the
 * matching registered task. Its two ints cross process boundaries in a fixed order.
 */
package telecom.mdesk.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.widget.ContextPreparable;

public final class CancelTaskAction implements ContextPreparable {
    
    private final int notificationId;

    private final int taskId;

    public CancelTaskAction(int notificationId, int taskId) {
        this.notificationId = notificationId;
        this.taskId = taskId;
    }

    @Override
    public final void prepare(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification keyed by the second constructor argument; DownloadNotification
        // passes the task id first and its notification id second, so this removes that
        // notification.
        notificationManager.cancel(taskId);

        TaskRegistry taskRegistry = ServiceLocator.resolve(TaskRegistry.class);
        // The registry is searched with the first constructor argument; a task that is already
        // gone is not an error and the call just returns.
        TaskProgress progress = taskRegistry.getTask(notificationId);
        if (progress == null) {
            return;
        }
        progress.cancel();
    }
    
    public static final Parcelable.Creator<CancelTaskAction> CREATOR = new CancelTaskActionCreator();

    public CancelTaskAction(Parcel in) {
        // Reads in the same order writeToParcel writes; changing one side alone swaps the two ids.
        notificationId = in.readInt();
        taskId = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationId);
        dest.writeInt(taskId);
    }
}
