package telecom.mdesk.cloud.polling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.component.LegacyDialogBuilder;

public class SetOwnerInfoHandler$CloseNotifyActivity extends Activity {
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        String pwd = getIntent().getStringExtra("show password dialog");
        // No password extra: cancel notification 10000 and close without showing anything.
        if (pwd == null) {
            ((NotificationManager) getSystemService("notification")).cancel(10000);
            finish();
            return;
        }
        getWindow().setFlags(2622464, 2622464);
        AlertDialog.Builder builder = new LegacyDialogBuilder(this);
        builder.setTitle(StringResourceIds.tip);
        // The random_password string needs exactly one format placeholder for the password.
        builder.setMessage(String.format(getString(StringResourceIds.random_password), new Object[]{pwd}));
        // Dismissing the dialog closes the activity too.
        builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialog) {
                SetOwnerInfoHandler$CloseNotifyActivity.this.finish();
            }
        });
    }
}
