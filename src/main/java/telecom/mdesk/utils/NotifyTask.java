/*
 * Defers one listener broadcast of a given TaskProgress; ThrottledDispatcher keeps the latest of
 * these for its ticks to replay.
 */
package telecom.mdesk.utils;

final class NotifyTask implements Runnable {
    final ThrottledDispatcher dispatcher;
    final TaskProgress progress;

    NotifyTask(ThrottledDispatcher dispatcher, TaskProgress p) {
        this.dispatcher = dispatcher;
        progress = p;
    }

    @Override
    public final void run() {
        dispatcher.notifyListeners(progress);
    }
}
