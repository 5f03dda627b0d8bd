/*
 * Clickable text span that runs the Runnable it was given when clicked; with a null action the
 * click does nothing.
 */
package telecom.mdesk.cloudmanager;

import android.text.style.ClickableSpan;
import android.view.View;

final class RunnableClickSpan extends ClickableSpan {
    final CloudSafeManagerActivity activity;
    final Runnable action;

    public RunnableClickSpan(CloudSafeManagerActivity activity, Runnable action) {
        super();
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
