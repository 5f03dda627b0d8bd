/*
 * Rate-limits progress updates to ProgressSource listeners. A change of state is passed on at
 * once; other updates are held, and a TickTask replays the latest one every three seconds until a
 * terminal state arrives.
 */
package telecom.mdesk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class ThrottledDispatcher implements ProgressSource {
    List<ProgressSource> listeners = new ArrayList<ProgressSource>();
    final Handler handler;
    Runnable pendingUpdate;
    private Runnable scheduledTick;
    protected long intervalMillis = 3 * 1000;
    long lastUpdate = System.currentTimeMillis() - intervalMillis;
    private boolean idle = true;
    private int lastState = Integer.MIN_VALUE;
    boolean finished = false;

    public ThrottledDispatcher(Looper looper) {
        handler = new Handler(looper);
    }

    /**
     * The previous tick is removed first, so at most one tick is pending at a time.
     */
    final void scheduleNext() {
        if (scheduledTick != null) {
            handler.removeCallbacks(scheduledTick);
        }
        scheduledTick = new TickTask(this);
        handler.postDelayed(scheduledTick, intervalMillis);
    }

    @Override
    public final int getProgress() {
        // Returns the first non-zero value among the listeners, or 0 if there is none.
        int progress = 0;
        for (ProgressSource source : listeners) {
            if (source.getProgress() != 0) {
                progress = source.getProgress();
                break;
            }
        }
        return progress;
    }

    @Override
    public final void onProgress(TaskProgress p) {
        // The first update after an idle period starts the tick chain.
        if (idle) {
            finished = false;
            scheduleNext();
            idle = false;
        }
        // states 4, 3 and 2 end the periodic updates
        if (p.state == 4 || p.state == 3 || p.state == 2) {
            finished = true;
            idle = true;
        }
        // Example: a state 1 update at 0 s goes out at once. Updates at 1 s and 2 s are held, and
        // only the 2 s one is sent at the 3 s tick, then sent again at each later tick until a
        // newer update arrives. A switch to state 4 is sent immediately and stops the ticks.
        if (p.state != lastState) {
            notifyListeners(p);
            lastState = p.state;
        }
        pendingUpdate = new NotifyTask(this, p);
    }

    final void notifyListeners(TaskProgress p) {
        for (ProgressSource listener : listeners) {
            listener.onProgress(p);
        }
    }
}
