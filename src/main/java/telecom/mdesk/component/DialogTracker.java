/*
 * Tracks an activity's dialogs, both as weak references and as managed dialog ids, so dismissAll
 * can close them together. It also runs queued actions when onDestroy is called.
 */
package telecom.mdesk.component;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps the dialogs of an activity so that they can be dismissed together.
 */
public final class DialogTracker {

    private final Activity activity;

    boolean destroyed = false;

    private final HashSet<Runnable> pendingActions = new HashSet<Runnable>();

    private List<WeakReference<Dialog>> dialogs = new ArrayList<WeakReference<Dialog>>();

    private List<Integer> dialogIds = new ArrayList<Integer>();

    public DialogTracker(Activity activity) {
        this.activity = activity;
    }

    public final void onDestroy() {
        destroyed = true;
        // Each pending action runs once and the set is then cleared. Being a HashSet, the actions
        // run in no fixed order.
        for (Runnable action : pendingActions) {
            action.run();
        }
        pendingActions.clear();
    }

    public final synchronized void dismissAll() {
        // dismiss all tracked dialogs
        for (WeakReference<Dialog> b : new ArrayList<WeakReference<Dialog>>(
                dialogs)) {
            Dialog d = b.get();
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        }
        dialogs.clear();

        // dismiss all tracked dialog ids
        for (Integer dId : new ArrayList<Integer>(dialogIds)) {
            activity.dismissDialog(dId);
        }
        dialogIds.clear();
    }
}
