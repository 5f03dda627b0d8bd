package telecom.mdesk.lockscreen;

import android.app.KeyguardManager;

final class KeyguardHelper$1 implements KeyguardManager.OnKeyguardExitResult
{
	final KeyguardHelper helper;
	
	KeyguardHelper$1(KeyguardHelper keyguardHelper)
	{
		helper = keyguardHelper;
	}

	/**
	 * The keyguard lock is re-enabled whether or not the exit succeeded.
	 */
	public final void onKeyguardExitResult(boolean success)
	{
		this.helper.reenableKeyguard();
	}
}
