/*
 * An AsyncTask whose background work comes from computeInBackground, with cancellation checks,
 * result listeners and a lock that another thread can block on. doInBackground delegates to
 * computeInBackground. onPostExecute passes the result to each listener unless the task was
 * cancelled. awaitCompletion waits on the lock while the waiting flag is set and throws once the
 * task is cancelled; releaseWaiters or onCancelled wake it.
 */
package telecom.mdesk.component;

import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import lib.common.util.collection.CollectionUtil;
import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.Logger;

public abstract class CancellableAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    private static final String TAG = CancellableAsyncTask.class
            .getSimpleName();

    private boolean waiting = false;

    private final Object lock = new Object();

    protected abstract Result computeInBackground(Params... params);

    /**
     * Created on the first addListener call. A listener added twice is called twice.
     */
    private ArrayList<ResultListener<Result>> listeners;

    public final void addListener(ResultListener<Result> listener) {
        if (listeners == null) {
            listeners = new ArrayList<ResultListener<Result>>();
        }
        listeners.add(listener);
    }

    public final AsyncTask<Params, Progress, Result> executeOn(Executor exec,
            Params... params) {
        AsyncTask<Params, Progress, Result> task = this;
        // executeOnExecutor is only available from API 11
        if (Integer.parseInt(Build.VERSION.SDK) < 11) {
            task = executeDefault(params);
        } else {
            try {
                task = executeOnExecutor(exec, params);
            } catch (RejectedExecutionException e) {
                Logger.debug(TAG, "Task was delayed for 1 second");
            }
        }
        return task;
    }

    public final AsyncTask<Params, Progress, Result> executeDefault(
            Params... params) {
        AsyncTask<Params, Progress, Result> task = this;
        try {
            task = this.execute(params);
        } catch (RejectedExecutionException e) {
            Logger.debug(TAG, "Task was delayed for 1 second");
        }
        return task;
    }

    /**
     * Ends the background work at this point once the task has been cancelled.
     */
    protected final void checkCancelled() {
        if (isCancelled()) {
            // Thrown on the background thread, this ends computeInBackground early.
            throw new java.util.concurrent.CancellationException();
        }
    }

    public final void deliverResult() {
        // Listeners receive a null result here, and receive nothing if the task is cancelled.
        onPostExecute(null);
    }

    public final void releaseWaiters() {
        // The flag is cleared before notifying, so a later awaitCompletion call returns without
        // waiting.
        waiting = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        return computeInBackground(params);
    }

    public final void awaitCompletion() {
        if (waiting && !isCancelled()) {
            try {
                synchronized (lock) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait and clears the flag, so later calls do not block.
                waiting = false;
            }
        }
        if (isCancelled()) {
            throw new AppRuntimeException();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (waiting) {
            releaseWaiters();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (!isCancelled() && CollectionUtil.isNotEmpty(listeners)) {
            for (ResultListener<Result> l : listeners) {
                l.onResult(this, result);
            }
        }
    }
}
