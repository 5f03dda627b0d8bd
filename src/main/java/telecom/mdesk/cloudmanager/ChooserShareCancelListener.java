/*
 * Cancel handler for the app-share progress dialog: when the user backs out, it stops the URL
 * task, raises the flag it shares with that task, and finishes the activity.
 */
package telecom.mdesk.cloudmanager;

import org.apache.commons.lang3.mutable.MutableBoolean;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;


final class ChooserShareCancelListener implements OnCancelListener {
    final CloudFileShareActivity activity;
    final AsyncTask task;
    final MutableBoolean handle;

    ChooserShareCancelListener(CloudFileShareActivity activity, AsyncTask task, MutableBoolean handle) {
        this.activity = activity;
        this.task = task;
        this.handle = handle;
    }

    public final void onCancel(DialogInterface dialog) {
        task.cancel(true);
        // The raised flag makes the task's onPostExecute skip dismissing the dialog, which the
        // cancel has already closed.
        handle.setTrue();
        this.activity.finish();
    }
}
