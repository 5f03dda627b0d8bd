/*
 * A progress dialog whose button click handlers can be registered ahead of time and are installed
 * onto the real buttons when the dialog builds its views.
 */
package telecom.mdesk.component;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

public final class ButtonProgressDialog
    extends android.app.ProgressDialog {

    public ButtonProgressDialog(Context context) {
        super(context);
    }

    public final void setNeutralButtonListener(final View.OnClickListener listener) {
        buttonListeners.put(BUTTON_NEUTRAL, listener);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so getButton can return the created buttons.
        // setNeutralButtonListener must therefore be called before the dialog is first shown. A
        // View listener replaces the dialog's own click handling, so a click does not dismiss the
        // dialog by itself.
        int i = 0, c = buttonListeners.size();
        for (; i < c; i++) {
            int which = buttonListeners.keyAt(i);
            View.OnClickListener listener = buttonListeners.valueAt(i);
            if (listener != null) {
                Button button = getButton(which);
                if (button != null) {
                    button.setOnClickListener(listener);
                }
            }
        }
    }

    SparseArray<View.OnClickListener> buttonListeners = new SparseArray<View.OnClickListener>();

}
