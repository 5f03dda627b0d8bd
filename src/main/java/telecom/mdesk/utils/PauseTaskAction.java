/*
 * A parcelable action that, when prepared with a Context, removes a notification and resets the
 * registered task if it is in state 0 or 1 and implements Resettable. Its two ints are parceled in
 * a fixed order.
 */
package telecom.mdesk.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import telecom.mdesk.widget.ContextPreparable;

public final class PauseTaskAction implements ContextPreparable {
    
    private final int notificationId;

    private final int taskId;

    public PauseTaskAction(int notificationId, int taskId) {
        this.notificationId = notificationId;
        this.taskId = taskId;
    }

    @Override
    public final void prepare(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification keyed by the second constructor argument is removed before any checks,
        // so it disappears even when the pause is refused below.
        notificationManager.cancel(taskId);

        TaskRegistry taskRegistry = ServiceLocator.resolve(TaskRegistry.class);
        // Searched by the first constructor argument; a missing task just ends the call.
        TaskProgress progress = taskRegistry.getTask(notificationId);
        if (progress == null) {
            return;
        }

        // Only states 0 and 1 count as running; any other state is logged and left untouched.
        if (progress.state != 1 && progress.state != 0) {
            Logger.info("TaskManager", "Task (" + progress.id + ") is not running, can't be paused.");
            return;
        }
        // Pausing is done through Resettable.reset(); a task without that interface is logged and
        // skipped.
        if (progress.task instanceof Resettable == false) {
            Logger.info("TaskManager", "Task (" + progress.id + ") is not Pausable");
            return;
        }

        ((Resettable)progress.task).reset();
    }

    public static final Parcelable.Creator<PauseTaskAction> CREATOR = new PauseTaskActionCreator();

    public PauseTaskAction(Parcel in) {
        // Order must match writeToParcel.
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
