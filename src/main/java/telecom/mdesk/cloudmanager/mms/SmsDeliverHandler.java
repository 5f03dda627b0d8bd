/*
 * Runs on the service's background looper and turns each queued delivery intent into a stored
 * inbox message. The Intent arrives in msg.obj and the service start id in msg.arg1. After
 * handling, the start id is handed back so the service can stop and release its wake lock.
 */
package telecom.mdesk.cloudmanager.mms;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;

final class SmsDeliverHandler extends Handler {

    final SmsDeliverService service;

    public SmsDeliverHandler(SmsDeliverService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = (Intent) msg.obj;
        if (intent != null) {
            String action = intent.getAction();
            if ("android.provider.Telephony.SMS_DELIVER".equals(action)) {
                SmsMessage[] messages =  Telephony.Sms.Intents.getMessagesFromIntent(intent);
                String format = intent.getStringExtra("format");
                int errorCode = intent.getIntExtra("errorCode", 0);
                // Only the first part decides the message class and whether it replaces an earlier
                // message; class 0 messages are not stored.
                SmsMessage message = messages[0];
                if (message.getMessageClass() != SmsMessage.MessageClass.CLASS_0) {
                    if (message.isReplace()) {
                        SmsDeliverService.storeOrUpdateMessages(service, messages, errorCode);
                    } else {
                        SmsDeliverService.insertMessages(service, messages, errorCode);
                    }
                }
            } else if ("android.provider.Telephony.WAP_PUSH_DELIVER".equals(action)) {

            }
        }
        // Runs for every message, including one with a null intent, so each start is paired with a
        // stop attempt.
        SmsDeliverService.finishService(service, msg.arg1);
    }

}
