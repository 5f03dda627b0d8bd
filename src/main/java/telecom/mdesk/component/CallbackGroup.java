/*
 * Holds an activity and a set of destroy callbacks; dispatchDestroy notifies each non-null one.
 */
package telecom.mdesk.component;

import android.app.Activity;

import java.util.HashSet;

/**
 * A set of callbacks attached to an activity, obtained through
 * {@link CallbackGroupProvider}.
 */
public final class CallbackGroup {

    public final Activity activity;

    CallbackGroup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null until something assigns it, and dispatchDestroy treats null as no callbacks. Because it
     * is a HashSet, a callback added twice runs once.
     */
    public HashSet<ActivityDestroyCallback> callbacks;

    public final void dispatchDestroy() {
        if (callbacks != null) {
            for (ActivityDestroyCallback callback : callbacks) {
                if (callback != null) {
                    callback.onActivityDestroy();
                }
            }
        }
    }

}
