package telecom.mdesk.cloudmanager.mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the messages delivered to the default SMS app (SMS_DELIVER) and hands each to
 * SmsDeliverService, which stores it, holding a wake lock until the service is done.
 */
public class SmsDeliverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, SmsDeliverService.class);
        SmsDeliverService.startServiceWithWakeLock(context, intent);
    }
}
