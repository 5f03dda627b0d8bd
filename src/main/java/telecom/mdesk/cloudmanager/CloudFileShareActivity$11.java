package telecom.mdesk.cloudmanager;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;

import c.a.a.c.c.a_2;

final class CloudFileShareActivity$11 implements OnCancelListener {
    final CloudFileShareActivity activity;
    final AsyncTask task;
    final a_2 handle;

    CloudFileShareActivity$11(CloudFileShareActivity activity, AsyncTask task, a_2 handle) {
        this.activity = activity;
        this.task = task;
        this.handle = handle;
    }

    /**
     * Cancels the fetch with interrupt and closes the activity, so onPostExecute shows nothing.
     */
    public final void onCancel(DialogInterface dialog) {
        task.cancel(true);
        handle.a();
        this.activity.finish();
    }
}
