package telecom.mdesk.cloud.polling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.cloud.data.OwnerInfoType;
import telecom.mdesk.cloud.data.OwnerSendInfo;
import telecom.mdesk.component.LegacyDialogBuilder;
import telecom.mdesk.utils.MainThread;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerCmdHandler;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.ServerCmd;

public final class SetOwnerInfoHandler implements ServerCmdHandler {
    Context context;
    ServerClient responseListener;
    RingerRestorer restorer;

    public SetOwnerInfoHandler(Context context, ServerClient responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public final void handle(ServerCmd request) {
        // Any other payload type throws ClassCastException, and no reply is sent.
        OwnerSendInfo ownerInfo = (OwnerSendInfo) request.getData();
        if (ownerInfo.getInfoType() == OwnerInfoType.RING_BELL) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            builder.setTicker(this.context.getString(StringResourceIds.message_from_owner));
            builder.setDefaults(6);
            builder.setSound(Settings.System.DEFAULT_RINGTONE_URI);
            builder.setSmallIcon(DrawableRes.ic_launcher_home);
            builder.setContentTitle(this.context.getString(StringResourceIds.ringbell_notifymsg));
            Intent notifyIntent = new Intent();
            notifyIntent.setFlags(268435456);
            // Request code 1, immutable (required from Android 12); a pending intent with the same code and an equal intent
            // is reused.
            PendingIntent intent = PendingIntent.getActivity(this.context, 1, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
            builder.setAutoCancel(true);
            builder.setContentIntent(intent);
            NotificationManager nm = (NotificationManager) this.context.getSystemService("notification");
            // Remember the ring volume and mode, ring at full volume, and restore them after 20 s.
            // A ring before the last one's restore keeps its saved values and moves its restore.
            AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
            if (restorer == null || restorer.restored) {
                restorer = new RingerRestorer(this.context);
                // Both values are saved before either is changed, so the restore puts back the user's
                // settings.
                restorer.savedVolume = audioManager.getStreamVolume(5);
                restorer.savedRingerMode = audioManager.getRingerMode();
            }
            MainThread.getHandler().removeCallbacks(restorer.restoreRunnable);
            audioManager.setRingerMode(2);
            audioManager.setStreamVolume(5, audioManager.getStreamMaxVolume(5), 0);
            // Fixed id 99999, so a second ring command replaces the first notification.
            nm.notify(99999, builder.getNotification());
            MainThread.getHandler().postDelayed(restorer.restoreRunnable, 20000);
        } else if (ownerInfo.getInfoType() == OwnerInfoType.OWNER_MSG) {
            String content = ownerInfo.getInfo();
            // A null message opens nothing, but the command is still acknowledged below.
            if (content != null) {
                Intent mainIntent = new Intent(this.context, OwnerInfoViewActivity.class);
                mainIntent.setFlags(335544320);
                mainIntent.putExtra("view content", content);
                this.context.startActivity(mainIntent);
            }
        } else if (ownerInfo.getInfoType() == OwnerInfoType.RAND_PASS) {
            String randomPassword = ownerInfo.getInfo();
            Intent showPasswordActIntent = new Intent(this.context, CloseNotifyActivity.class);
            showPasswordActIntent.setFlags(335544320);
            // Passed even when null; the activity then only cancels notification 10000 and closes.
            showPasswordActIntent.putExtra("show password dialog", randomPassword);
            this.context.startActivity(showPasswordActIntent);
        }
        // Sent for every info type, including one that matched no branch.
        ServerRequests.sendCmdReturn(this.responseListener, request);
    }

    public static class OwnerInfoViewActivity extends Activity {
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
                            OwnerInfoViewActivity.this.finish();
                        }
                    });
                    return dialog;
                default:
                    return super.onCreateDialog(id);
            }
        }
    }

    public static class CloseNotifyActivity extends Activity {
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
                    CloseNotifyActivity.this.finish();
                }
            });
        }
    }
}
