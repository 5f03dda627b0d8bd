/*
 * Builds an alert dialog around an inflated layout that contains a text field, and checks the
 * field with an InputValidator before the positive button closes the dialog. The constructor
 * installs the view and a placeholder positive button. create keeps a weak reference to the
 * dialog, and its show listener puts a ValidatingClickListener on the positive button.
 */
package telecom.mdesk.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

public final class EditTextDialogBuilder extends LegacyDialogBuilder {

    /**
     * Set by create. Being weak, it does not keep a dismissed dialog alive, and setPositiveEnabled
     * does nothing before create or after the dialog is collected.
     */
    WeakReference<AlertDialog> dialogRef;

    private Context context;

    EditText editText;

    InputValidator validator;
    ConfirmListener resultListener;

    public EditTextDialogBuilder(Context context) {
        this(context, LayoutResources.edit_text_dialog);
    }

    public EditTextDialogBuilder(Context context, int layout) {
        super(context);
        this.context = context;

        // Inflated with no parent. The layout must contain a view with id ViewIds.text, or
        // editText is null.
        View root = View.inflate(this.context, layout, null);
        editText = (EditText)root.findViewById(ViewIds.text);

        // the real positive handler is attached when the dialog is shown
        this.setView(root).setPositiveButton(
                android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton(android.R.string.cancel, null);
    }

    public final EditText getEditText() {
        return this.editText;
    }

    public final EditTextDialogBuilder setValidator(InputValidator validator) {
        // Must be set before the positive button is clicked, because ValidatingClickListener calls
        // it without a null check.
        this.validator = validator;
        return this;
    }

    public final void setText(CharSequence text) {
        this.editText.setText(text);
    }

    public final void setPositiveEnabled(boolean enabled) {
        if (this.dialogRef != null) {
            AlertDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                Button pstvBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (pstvBtn != null) {
                    pstvBtn.setEnabled(enabled);
                }
            }
        }
    }

    @Override
    public final AlertDialog create() {
        final AlertDialog dialog = super.create();
        dialogRef = new WeakReference<AlertDialog>(dialog);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                // Setting the button's View listener replaces the dialog's own handler, so a click
                // dismisses the dialog only when validation passes. This runs again on every show.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new ValidatingClickListener(EditTextDialogBuilder.this, dialog));

                // move cursor to the end
                editText.setSelection(editText.getText().length());
            }
        });

        return dialog;
    }
}
