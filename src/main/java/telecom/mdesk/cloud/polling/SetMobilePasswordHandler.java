package telecom.mdesk.cloud.polling;

import android.content.Context;
import android.content.Intent;

import telecom.mdesk.cloud.data.MobilePasswordInfo;
import telecom.mdesk.utils.AppPrefs;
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
            Intent mobileLockIntent = new Intent(this.context, SetMobilePasswordHandler$MobileLockActivity.class);
            mobileLockIntent.setFlags(872415232);
            this.context.startActivity(mobileLockIntent);
        } else {
            AppPrefs.setSsad(this.context, null);
        }
        // The reply goes out in both branches, after the local change.
        ServerRequests.sendCmdReturn(this.responseListener, cmd);
    }
}
