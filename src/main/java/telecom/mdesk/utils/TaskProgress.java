/*
 * Progress record for one AsyncTask, holding its message, message history, percent, state, title,
 * intent and extras. Each change calls publish, which posts a DispatchTask to the handler so
 * listeners run on that thread. Plain listeners get every update, while ProgressSource listeners
 * go through a ThrottledDispatcher, which is itself the first plain listener. state is 0 after
 * setMessage, 1 after positive progress, 3 after fail and 4 after complete.
 */
package telecom.mdesk.utils;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskProgress {
    public AsyncTask<?, ?, ?> task;
    public String title = "";
    PendingIntent pendingIntent;
    public Intent intent;
    private boolean visible = false;
    public String message = "";
    private StringBuilder messageHistory = new StringBuilder();
    int progressPercent = 0;
    public final int id;
    Handler handler;

    private Map<String, Object> extras;
    private int previousState = -1;
    public boolean suspended = false;
    public boolean done = false;
    public volatile int state = 0;

    public TaskProgress(AsyncTask<?, ?, ?> task, int id, Handler handler) {
        super();
        this.task = task;
        this.id = id;
        this.handler = handler;
        // The dispatcher is built on the handler's looper, so its ticks run on the same thread as
        // the dispatches.
        progressDispatcher = new ThrottledDispatcher(handler.getLooper());
        listeners.add(progressDispatcher);
    }

    /**
     * The fallback is returned both when the name is missing and when it maps to null; a stored
     * value of the wrong type fails with ClassCastException at the caller.
     */
    public final <T> T getExtraOr(final String name, final T otherwise) {
        final T val = getExtra(name);
        return val != null ? val : otherwise;
    }

    public final <T> T getExtra(final String name) {
        return extras == null ? null : (T) extras.get(name);
    }

    private void dispatch(List<ProgressListener2> listeners) {
        // Every dispatch in state 4 sends message 1 with the id, including the dispatch made when
        // a listener is added later.
        switch (state) {
            case 4:
                // tell the handler that this task is done
                handler.sendMessage(handler.obtainMessage(1, id, -1));
                break;
        }
        final DispatchTask task = new DispatchTask(this, listeners);
        handler.post(task);
    }

    /**
     * A task that has already finished can't be cancelled, so it is marked failed with an empty
     * message instead.
     */
    public final void cancel() {
        if (task instanceof Cancelable) {
            ((Cancelable) task).cancel();
        } else if (task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        } else {
            fail("");
        }
    }

    public final void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        publish();
    }

    public final void setMessage(final String message) {
        // This sets the state back to 0 even after fail or complete.
        state = 0;
        appendMessage(message, true);
        publish();
    }

    /**
     * 设置当前操作的进度。
     *
     * @param appendHistory 设置为true则将当前信息保存为之前信息所发送的消息。<br>
     *                      消息将以换行符分隔。
     * @param message       执行消息
     * @param progress      进度， 从0到100
     */
    public final synchronized void setProgress(final String message, final double progress, final boolean appendHistory) {
        // A failed task stays failed: a progress update still queued must not replace the reason
        // (synchronized with fail, which the task's own thread calls).
        if (state == 3)
            return;
        // Progress 0 leaves the state as it was; a progress of 42.6 is stored as 43.
        if (progress > 0.0)
            state = 1;

        appendMessage(message, appendHistory);
        progressPercent = (int) Math.round(progress);
        publish();
    }

    public final void putExtra(final String name, final Object obj) {
        if (extras == null)
            extras = new HashMap<String, Object>();
        extras.put(name, obj);
    }

    /**
     * History is kept newest first: with message "A", setting "B" and then "C" leaves "B\nA\n"
     * followed by any older lines.
     */
    public final void appendMessage(String message, boolean appendHistory) {
        if (appendHistory) {
            messageHistory.insert(0, "\n");
            messageHistory.insert(0, this.message);
        }
        this.message = message;
    }

    public ThrottledDispatcher progressDispatcher;

    private List<ProgressListener2> listeners = new ArrayList<ProgressListener2>();

    /**
     * The new listener, or the dispatcher, gets an immediate dispatch of the current state, even
     * while the record is suspended.
     */
    public final void addListener(ProgressListener2 listener) {
        if (listener instanceof ProgressSource) {
            progressDispatcher.listeners.add((ProgressSource) listener);
            dispatch(Arrays.asList((ProgressListener2) progressDispatcher));
        } else {
            listeners.add(listener);
            dispatch(Arrays.asList(listener));
        }
    }

    public final void removeListener(final ProgressListener2 listener) {
        if (listener instanceof ProgressSource) {
            progressDispatcher.listeners.remove((ProgressSource) listener);
        } else {
            listeners.remove(listener);
        }
    }

    public final void resume() {
        suspended = false;
        publish();
    }

    public final void publish() {
        if (!suspended)
            dispatch(listeners);
    }

    /**
     * This goes through setProgress, so listeners see a state 1 update at 100 before the state 4
     * update.
     */
    public final void complete(final String message) {
        if (state != 3) {
            setProgress(message, 100, true);
            state = 4;
            publish();
        }
    }

    public final synchronized void fail(final String message) {
        // The message goes first: a listener already posted that sees state 3 reads this one.
        appendMessage(message, true);
        state = 3;
        // Cleared on failure, so listeners that read pendingIntent afterwards see null.
        pendingIntent = null;
        publish();
    }

    public final void setTitle(final String title) {
        this.title = title;
        publish();
    }

    /**
     * Also false once the AsyncTask is cancelled, whatever the state.
     */
    public final boolean isActive() {
        return state != 4 && state != 3
                && !task.isCancelled();
    }
}
