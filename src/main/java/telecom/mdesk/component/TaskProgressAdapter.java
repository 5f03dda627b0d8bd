/*
 * Turns progress reports into cancellation checkpoints for an AsyncTask. For a
 * CancellableAsyncTask, each report calls awaitCompletion; for any other task, a report after
 * cancellation throws AppRuntimeException.
 */
package telecom.mdesk.component;

import android.os.AsyncTask;

import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.ProgressListener;

/** Adapts an {@link AsyncTask} into a {@link ProgressListener}. */
public class TaskProgressAdapter implements ProgressListener {
    private static final String TAG = TaskProgressAdapter.class.getSimpleName();
    private final AsyncTask<?, ?, ?> task;
    private final CancellableAsyncTask<?, ?, ?> cancelableTask;

    public TaskProgressAdapter(AsyncTask<?, ?, ?> task) {
        this.task = task;
        if (this.task instanceof CancellableAsyncTask) {
            cancelableTask = (CancellableAsyncTask<?, ?, ?>) this.task;
        } else {
            cancelableTask = null;
        }
    }

    /**
     * total and progress are ignored. The exception propagates out of the code that reported
     * progress, ending its work.
     */
    @Override
    public void onProgress(int total, Integer progress) {
        if (cancelableTask != null) {
            cancelableTask.awaitCompletion();
        } else if (task.isCancelled()) {
            throw new AppRuntimeException();
        }
    }
}
