/*
 * Base for activities whose job is to show one confirm dialog, shown again on every onCreate and
 * onNewIntent. The dialog is built from the icon, title and message the subclass supplies. OK is
 * handed to the subclass's onClick and Cancel finishes the activity.
 */
package telecom.mdesk.checkremind;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import telecom.mdesk.component.LegacyDialogBuilder;

public abstract class CheckActivity extends Activity {

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showCheckDialog();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showCheckDialog();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        LegacyDialogBuilder builder = new LegacyDialogBuilder(this);
        builder.setIcon(getIconRes())
               .setTitle(getDialogTitle())
               .setMessage(getDialogMessage())
               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK does not finish the activity here; the subclass's onClick decides
                        // what happens.
                        CheckActivity.this.onClick(dialog, which);
                    }
               })
               .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
               });
        return builder.create();
    }

    /**
     * Must return the same id every time, since showCheckDialog removes and shows the dialog by
     * it.
     */
    protected abstract int getDialogId();

    protected abstract int getIconRes();

    protected abstract String getDialogTitle();

    protected abstract String getDialogMessage();

    protected abstract void onClick(DialogInterface dialog, int which);

    private void showCheckDialog() {
        // Removing first discards the cached managed dialog, so showDialog calls onCreateDialog
        // again and picks up the current title and message for a new intent.
        removeDialog(getDialogId());
        showDialog(getDialogId());
    }

}
