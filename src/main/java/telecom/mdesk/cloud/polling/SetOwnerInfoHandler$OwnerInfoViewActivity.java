package telecom.mdesk.cloud.polling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.LegacyDialogBuilder;

public class SetOwnerInfoHandler$OwnerInfoViewActivity extends Activity {
    private String content;

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Read before showDialog, since onCreateDialog builds the message from this field.
        this.content = getIntent().getStringExtra("view content");
        getWindow().setFlags(2622468, 2622468);
        showDialog(100);
    }

    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 100:
                AlertDialog.Builder builder = new LegacyDialogBuilder(this);
                builder.setTitle(StringResourceIds.phone_owner_msg);
                builder.setMessage(this.content);
                // Both buttons only dismiss the dialog, which then finishes the activity.
                builder.setPositiveButton(StringResourceIds.confirm, null);
                builder.setNegativeButton(StringResourceIds.cancel, null);
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public final void onDismiss(DialogInterface arg0) {
                        SetOwnerInfoHandler$OwnerInfoViewActivity.this.finish();
                    }
                });
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }
}
