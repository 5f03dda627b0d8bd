/*
 * Hands out TaskProgress records with increasing ids and lets callers find them by id later. All
 * records share one main-looper handler, so every listener callback runs on the main thread.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TaskRegistry {
    int idCounter = 0;
    /**
     * The references are weak, so the registry doesn't keep a record alive, and getTask returns
     * null once the record is collected.
     */
    private final Map<Integer, WeakReference<TaskProgress>> tasks = new HashMap<Integer, WeakReference<TaskProgress>>();
    final Handler handler;

    public TaskRegistry(final Context context) {
        if (context == null)
            throw new IllegalArgumentException("context could not be null");
        handler = new Handler(Looper.getMainLooper());
    }

    public final TaskProgress getTask(int id) {
        final WeakReference<TaskProgress> taskRef = tasks.get(id);
        return taskRef != null ? taskRef.get() : null;
    }

    public final TaskProgress createTask(AsyncTask<?, ?, ?> task) {
        // The first id is 1, and ids are never reused.
        idCounter++;
        final TaskProgress completionStatus = new TaskProgress(task, idCounter, handler);
        tasks.put(completionStatus.id, new WeakReference<TaskProgress>(completionStatus));
        return completionStatus;
    }
}
