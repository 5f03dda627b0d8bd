/*
 * Finishes a drag in the switch grid: after a successful drop it redraws the grid and saves the
 * new switch order under the activity's widget id.
 */
package telecom.mdesk.appwidget.switches;

import android.util.Log;

final class SwitchDropListener implements com.gandulf.guilib.drag.e<Integer> {
    final SwitchesMoreActivity activity;

    SwitchDropListener(SwitchesMoreActivity switchesMoreActivity) {
        this.activity = switchesMoreActivity;
    }

    @Override
    public final void a(com.gandulf.guilib.drag.f<Integer> target, boolean isSuccess) {
        Log.d(SwitchesMoreActivity.TAG, "onDropCompleted target=" + target + " success = " + isSuccess);
        // A failed drop leaves both the view and the saved order untouched.
        if (isSuccess) {
            this.activity.adapter.notifyDataSetChanged();
            SwitchRegistry.saveConfig(this.activity, this.activity.widgetId);
        }
    }
}
