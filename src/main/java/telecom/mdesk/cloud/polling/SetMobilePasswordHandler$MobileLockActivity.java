package telecom.mdesk.cloud.polling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.Logger;

/**
 * Lock screen that keeps returning to the front until the stored password is entered.
 */
public class SetMobilePasswordHandler$MobileLockActivity extends Activity {
    Handler handler;
    // While the lock screen is not in front, keeps asking the sync service to bring it back
    Runnable hideRunnable = new Runnable() {
        public final void run() {
            // visible is static, so every instance of this activity shares the flag.
            if (!SetMobilePasswordHandler$MobileLockActivity.visible) {
                Intent mobileLockIntent = new Intent();
                mobileLockIntent.setClass(SetMobilePasswordHandler$MobileLockActivity.this, SyncronizeService.class);
                mobileLockIntent.putExtra("extras.cmd", 29);
                mobileLockIntent.putExtra("extra.prior", 2);
                SetMobilePasswordHandler$MobileLockActivity.this.startService(mobileLockIntent);
                // Reschedules itself every 200 ms until the activity is visible again.
                SetMobilePasswordHandler$MobileLockActivity.this.handler.postDelayed(SetMobilePasswordHandler$MobileLockActivity.this.hideRunnable, 200);
            }
        }
    };
    EditText passwordInput;

    private boolean finishing = false;

    public void finish() {
        // Set before super.finish so onStop and onDestroy stop rescheduling the return loop.
        this.finishing = true;
        super.finish();
    }

    /**
     * Empty on purpose: the back key does not leave the lock screen.
     */
    public void onBackPressed() {
    }

    static boolean visible = false;

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Handler is created once and reused; onDestroy nulls it only after finish.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        visible = true;
        // Show over the keyguard and turn the screen on
        getWindow().setFlags(2622468, 2622468);
        showDialog(100);
    }

    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder;
        switch (id) {
            case 100:
                builder = new LegacyDialogBuilder(this);
                View mobileLockContent = getLayoutInflater().inflate(LayoutResources.mobile_lockscreen, null);
                builder.setView(mobileLockContent);
                builder.setTitle(StringResourceIds.application_name);
                builder.setMessage(StringResourceIds.unlock_pass);
                builder.setCancelable(false);
                this.passwordInput = (EditText) mobileLockContent.findViewById(ViewIds.password);
                ((Button) mobileLockContent.findViewById(ViewIds.ok)).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        String pass = SetMobilePasswordHandler$MobileLockActivity.this.passwordInput.getText().toString();
                        String oldPass = AppPrefs.getSsad(SetMobilePasswordHandler$MobileLockActivity.this);
                        // With no stored password, any input unlocks; a match clears the stored
                        // password before finishing.
                        if (oldPass == null || oldPass.equals(pass)) {
                            AppPrefs.setSsad(SetMobilePasswordHandler$MobileLockActivity.this, null);
                            SetMobilePasswordHandler$MobileLockActivity.this.finish();
                            return;
                        }
                        SetMobilePasswordHandler$MobileLockActivity.this.passwordInput.setError(SetMobilePasswordHandler$MobileLockActivity.this.getString(StringResourceIds.password_wrong));
                    }
                });
                AlertDialog alertDialog = builder.create();
                // Any dismissal of the dialog finishes the activity.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public final void onDismiss(DialogInterface dialog) {
                        SetMobilePasswordHandler$MobileLockActivity.this.finish();
                    }
                });
                return alertDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The handler is only nulled here, after finishing, so onStop never reaches it.
        if (this.finishing) {
            this.handler.removeCallbacks(this.hideRunnable);
            this.handler = null;
        } else if (visible) {
            this.handler.postDelayed(this.hideRunnable, 200);
        }
    }

    /**
     * A repeat lock command reuses this instance and shows the dialog again.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        visible = true;
        showDialog(100);
    }

    protected void onStop() {
        super.onStop();
        Logger.debug("MobileLock", "onStop called going behind");
        // Cleared first so the loop started below keeps running until onCreate or onNewIntent sets
        // it.
        visible = false;
        if (!this.finishing) {
            this.handler.postDelayed(this.hideRunnable, 200);
        }
    }
}
