/*
 * Delivers one TaskProgress to a list of listeners when posted to a handler, so each callback runs
 * on that handler's thread.
 */
package telecom.mdesk.utils;

import java.util.ArrayList;
import java.util.List;

final class DispatchTask implements Runnable {
    final TaskProgress owner;
    final List items;

    DispatchTask(TaskProgress progress, List list) {
        this.owner = progress;
        items = list;
    }

    @Override
    public final void run() {
        // The list is copied when the task runs, because a listener that removes itself would
        // otherwise break iteration over the live list.
        final List list = new ArrayList(items);
        for (Object i : list) { //listeners may remove themselves from status
            ((ProgressListener2) i).onProgress(owner);
        }
    }
}
