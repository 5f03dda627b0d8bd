/*
 * Hides the shared LockScreenWindow whenever the call state leaves idle, that is on ringing or
 * off-hook, so the lock overlay is removed during a call.
 */
package telecom.mdesk.lockscreen;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener
{
	final LockScreenWindow lockScreenWindow;
		
	CallStateListener(LockScreenWindow lockscreenwindow)
	{
		super();
		lockScreenWindow = lockscreenwindow;
	}
	
	public final void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		{
			if (state != TelephonyManager.CALL_STATE_IDLE)
				lockScreenWindow.hide();
		}
	}
}
