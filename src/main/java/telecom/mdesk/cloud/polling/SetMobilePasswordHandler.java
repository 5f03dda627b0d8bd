package telecom.mdesk.cloud.polling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import telecom.mdesk.cloud.data.MobilePasswordInfo;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.AppPrefs;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerCmdHandler;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.ServerCmd;

public final class SetMobilePasswordHandler implements ServerCmdHandler {
    Context context;
    ServerClient responseListener;

    public SetMobilePasswordHandler(Context context, ServerClient responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public final void handle(ServerCmd cmd) {
        // Any other payload type throws ClassCastException here, before the reply is sent.
        MobilePasswordInfo rec = (MobilePasswordInfo) cmd.getData();
        // True stores the password and raises the lock screen; false only clears the stored
        // password.
        if (rec.isSetOrClear()) {
            String password = rec.getPassword();
            AppPrefs.setSsad(this.context, password);
            Intent mobileLockIntent = new Intent(this.context, MobileLockActivity.class);
            mobileLockIntent.setFlags(872415232);
            this.context.startActivity(mobileLockIntent);
        } else {
            AppPrefs.setSsad(this.context, null);
        }
        // The reply goes out in both branches, after the local change.
        ServerRequests.sendCmdReturn(this.responseListener, cmd);
    }

    /**
     * Lock screen that keeps returning to the front until the stored password is entered.
     */
    public static class MobileLockActivity extends Activity {
        Handler handler;
        // While the lock screen is not in front, keeps asking the sync service to bring it back
        Runnable hideRunnable = new Runnable() {
            public final void run() {
                // visible is static, so every instance of this activity shares the flag.
                if (!MobileLockActivity.visible) {
                    Intent mobileLockIntent = new Intent();
                    mobileLockIntent.setClass(MobileLockActivity.this, SyncronizeService.class);
                    mobileLockIntent.putExtra("extras.cmd", 29);
                    mobileLockIntent.putExtra("extra.prior", 2);
                    MobileLockActivity.this.startService(mobileLockIntent);
                    // Reschedules itself every 200 ms until the activity is visible again.
                    MobileLockActivity.this.handler.postDelayed(MobileLockActivity.this.hideRunnable, 200);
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
                            String pass = MobileLockActivity.this.passwordInput.getText().toString();
                            String oldPass = AppPrefs.getSsad(MobileLockActivity.this);
                            // With no stored password, any input unlocks; a match clears the stored
                            // password before finishing.
                            if (oldPass == null || oldPass.equals(pass)) {
                                AppPrefs.setSsad(MobileLockActivity.this, null);
                                MobileLockActivity.this.finish();
                                return;
                            }
                            MobileLockActivity.this.passwordInput.setError(MobileLockActivity.this.getString(StringResourceIds.password_wrong));
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    // Any dismissal of the dialog finishes the activity.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public final void onDismiss(DialogInterface dialog) {
                            MobileLockActivity.this.finish();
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
}
