/*
 * One step of ThrottledDispatcher's periodic cycle: it replays the latest held update, records the
 * time and schedules the next step, stopping once the dispatcher has finished.
 */
package telecom.mdesk.utils;

import android.os.SystemClock;

final class TickTask implements Runnable {
    final ThrottledDispatcher dispatcher;

    TickTask(ThrottledDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        if (!dispatcher.finished) {
            if (dispatcher.pendingUpdate != null) dispatcher.pendingUpdate.run();
            dispatcher.lastUpdate = SystemClock.uptimeMillis();
            dispatcher.scheduleNext();
        }
    }
}
