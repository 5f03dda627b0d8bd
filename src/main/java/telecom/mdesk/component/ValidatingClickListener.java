/*
 * Positive-button handler for EditTextDialogBuilder: reads the text field from the dialog window,
 * trims it, and dismisses the dialog only if the builder's validator accepts it.
 */
package telecom.mdesk.component;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import telecom.mdesk.ViewIds;

final class ValidatingClickListener implements View.OnClickListener {

    final EditTextDialogBuilder builder;

    final AlertDialog dialog;

    ValidatingClickListener(EditTextDialogBuilder builder, AlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The view is looked up by id in the dialog rather than taken from builder.editText, and
        // surrounding whitespace is dropped before validation.
        String field = ((TextView)dialog.getWindow()
                .getDecorView().findViewById(ViewIds.text))
                .getText().toString().trim();
        if (builder.validator.validate(field)) {
            dialog.dismiss();
            if (builder.resultListener != null) {
                // ConfirmListener declares no callback to invoke
            }
        }
    }
}
