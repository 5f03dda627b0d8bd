/*
 * Fragment that holds off initialization until it has started. requestInit before onStart queues a
 * task that retries the request, and onStart runs every queued task and then clears the queue.
 * Once started, requestInit records the wish and calls init unless init already ran. onVisible
 * clears the initialized mark and calls init again if a request was recorded and the activity is
 * still attached.
 */
package telecom.mdesk.widget;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import telecom.mdesk.utils.Logger;

public class LazyFragment extends Fragment {

    public final String tag = getClass().getSimpleName();
    /**
     * contains only removes duplicates of the same Runnable instance; each early requestInit adds
     * a new anonymous task.
     */
    ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
    boolean wantsInit;
    boolean initialized;
    boolean started;

    public final void onVisible() {
        initialized = false;
        if (wantsInit && !isActivityGone()) {
            init();
        }
    }

    public final void cancelInitRequest() {
        wantsInit = false;
    }

    public final boolean isActivityGone() {
        return getActivity() == null;
    }

    // Runs the task now if started, otherwise queues it until onStart()
    public final void runWhenStarted(Runnable task) {
        if (!started) {
            if (!pendingTasks.contains(task)) {
                pendingTasks.add(task);
            }
        } else {
            task.run();
        }
    }


    /**
     * Overrides must call super.init(), or initialized stays false and every requestInit calls
     * init again.
     */
    public void init() {
        initialized = true;
        Logger.debug(tag, "inited");
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // started is already true here, so a task that calls runWhenStarted runs at once instead
        // of adding to the list during iteration.
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    public boolean shouldDeferInit() {
        return false;
    }

    public void requestInit() {
        if (!started) {
            runWhenStarted(new Runnable() {
                @Override
                public void run() {
                    requestInit();
                }
            });
            return;
        }
        wantsInit = true;
        if (!initialized) {
            init();
        }
    }

}
