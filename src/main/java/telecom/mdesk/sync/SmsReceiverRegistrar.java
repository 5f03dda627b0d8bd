package telecom.mdesk.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers, once per process, a receiver of incoming SMS that recounts the unread items.
 */
public final class SmsReceiverRegistrar extends BroadcastReceiver {
	public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	static SmsReceiverRegistrar registered;

	public static synchronized void register(Context context) {
		if (registered == null) {
			registered = new SmsReceiverRegistrar();
			IntentFilter filter = new IntentFilter(ACTION_SMS_RECEIVED);
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
			context.getApplicationContext().registerReceiver(registered, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new UnreadCountTask(context).execute();
	}
}
