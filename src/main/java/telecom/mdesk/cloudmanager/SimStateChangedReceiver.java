/*
 * Decides when to start the IMSI check in SyncronizeService (callback code 56) from SIM-state
 * broadcasts and the first-init and account-loaded actions. The two app actions, an absent SIM and
 * a ready SIM with a subscriber id start the check at once and cancel any delayed one. An unknown
 * SIM state arms one 30-second Timer that sends a PendingIntent kept in a static field guarded by
 * the class lock; other states do nothing.
 */
package telecom.mdesk.cloudmanager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Timer;
import java.util.TimerTask;

import telecom.mdesk.sync.SyncronizeService;
import telecom.mdesk.utils.Logger;

public class SimStateChangedReceiver extends BroadcastReceiver {
	static PendingIntent pendingCheck;

	@Override
	public void onReceive(final Context context, Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_SIM_STATE_CHANGED.equals(action) ||
				"telecom.mdesk.cloudmanager.ACTION_FIRST_INIT".equals(action) ||
				"telecom.mdesk.account.ACTION_ACCOUNT_LOADED".equals(action)) {
			
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int state = telephony.getSimState();

			
			// A SIM reported ready but with no subscriber id is ignored, so the check waits for a
			// broadcast where the id can be read.
			if (Intent.ACTION_SIM_STATE_CHANGED.equals(action) &&
					TelephonyManager.SIM_STATE_READY == state &&
					telephony.getSubscriberId() == null)
				return;
			
			boolean immediate = ("telecom.mdesk.cloudmanager.ACTION_FIRST_INIT".equals(action) ||
				"telecom.mdesk.account.ACTION_ACCOUNT_LOADED".equals(action));
			Logger.debug("safe_man", "received action:" + action +" state:"+ state);
			// States other than ABSENT and READY that come from a SIM broadcast land here, and
			// only UNKNOWN acts on them.
			if (!immediate &&
				TelephonyManager.SIM_STATE_ABSENT != state &&
				TelephonyManager.SIM_STATE_READY != state) {
				// only an unknown state schedules a delayed check, once
				if (state == TelephonyManager.SIM_STATE_UNKNOWN && pendingCheck == null) {
					synchronized (SimStateChangedReceiver.class) {
						pendingCheck = PendingIntent.getService(context, 101,
								SyncronizeService.buildCallbackIntent(context, null, 56, 0, 0L),
								PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					}
					Logger.debug("safe_man", "schedual check imsi with delay:" + (30 * 1000));

					// The local copy lets the task tell later whether the static field still holds
					// its own intent.
					final PendingIntent pending = pendingCheck;
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (pending != null) {
								try {
									Logger.debug("safe_man", "start check imsi");
									pending.send();
								} catch (PendingIntent.CanceledException e) {
									Logger.debug("safe_man", "check imsi canceled", e);
								}

							}
							synchronized (SimStateChangedReceiver.class) {
								// Clears the field only when no newer intent has replaced it.
								if (pendingCheck == pending)
									pendingCheck = null;
							}
							// Stops the Timer's thread after its single run.
							timer.cancel();
						}
					}, 30 * 1000);
				}
			} else {
				synchronized (SimStateChangedReceiver.class) {
					if (pendingCheck != null) {
						// Cancelling makes the armed timer's send fail instead of repeating the
						// check that is started just below.
						pendingCheck.cancel();
						pendingCheck = null;
						Logger.debug("safe_man", "cancel schedualed check imsi");
					}
				}

				Logger.debug("safe_man", "schedual check imsi with delay: 0");
				context.startService(SyncronizeService.buildCallbackIntent(context, null, 56, 0, 0L));
			}
		}
	}

}
