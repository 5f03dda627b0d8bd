/*
 * Handles the sent-result broadcast for each outgoing SMS part and records successful parts in the
 * SMS store. It gathers parts by session until every part has reported, then hands the batch to
 * that session's callback. It shares state with SmsSender through static tables: sent parts by id,
 * and partial batches and callbacks by session.
 */
package telecom.mdesk.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import telecom.mdesk.utils.data.DataException;
import telecom.mdesk.utils.data.SmsProviderStore;

//receive all callbacks of messages
final class SmsCallbackReceiver extends BroadcastReceiver {
    final SmsSender owner;
    SmsCallbackReceiver(SmsSender sender) {
        owner = sender;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("telecom.mdesk.utils.ACTION_SMS_CALLBACK".equals(intent.getAction())) {
            // A missing id extra reads as 0.
            int sentMessageId = intent.getIntExtra("extra.id", 0);
            PendingSms pendingSms;
            // The part is read and removed in one locked step, so a repeated broadcast for the
            // same id finds nothing and is ignored.
            synchronized (SmsSender.sentMessages) {
                pendingSms = SmsSender.sentMessages.get(sentMessageId);
                SmsSender.sentMessages.delete(sentMessageId);
            }
            if (pendingSms != null) {
                // The broadcast result code is stored in attempts, so each part in the batch
                // carries its own outcome.
                pendingSms.attempts = getResultCode();
                if (pendingSms.attempts == Activity.RESULT_OK) {
                    //send successed
                    SmsProviderStore repository =  ServiceLocator.resolve(SmsProviderStore.class);
                    try {
                        // A store failure is dropped, and the part is still logged as sent.
                        repository.insertSms(pendingSms.message);
                    } catch (DataException e) {
                    }
                    Logger.debug("SendMessageManager","send msg successed to:"+pendingSms.address);
                }else{
                    Logger.debug("SendMessageManager","send msg failed to:"+pendingSms.address);
                }
                ArrayList<PendingSms> messages = SmsSender.pendingBatches.get(pendingSms.sessionId);
                if (messages == null) {
                    messages = new ArrayList<PendingSms>();
                }
                messages.add(pendingSms);
                SmsSender.pendingBatches.put(pendingSms.sessionId, messages);
                // A session with three parts fires once, on its third result, whether the parts
                // succeeded or not. The callback and the batch are then removed.
                if (messages.size() == pendingSms.partCount) {
                    final SendCallback cb = SmsSender.callbacks.get(pendingSms.sessionId);
                    SmsSender.callbacks.remove(pendingSms.sessionId);
                    cb.onSendResult(messages);
                    SmsSender.pendingBatches.remove(Integer.valueOf(pendingSms.sessionId));
                }
            }
        }
    }
}
