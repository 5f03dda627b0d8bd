/*
 * Process-wide helper, created once through getInstance, that wraps the keyguard: it holds a
 * KeyguardLock for re-enabling the lock screen and answers whether the device has a secure lock.
 * The constructor resolves platform internals by reflection, a hidden window manager field and
 * LockPatternUtils, catching every failure so missing pieces just stay null.
 * ReenableKeyguardCallback ties a keyguard exit result back to reenableKeyguard.
 */
package telecom.mdesk.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import telecom.mdesk.utils.Logger;

public final class KeyguardHelper {
	static KeyguardHelper instance;
	KeyguardManager keyguardManager;

	Method dismissKeyguardMethod;
	KeyguardManager.KeyguardLock keyguardLock;
	private Method isSecureMethod;
	private Object lockPatternUtils;
	Object windowManager;

	private Context appContext;

	private KeyguardHelper(Context context) {
		if (keyguardManager == null) {
			keyguardManager = ((KeyguardManager) context.getApplicationContext().getSystemService("keyguard"));
			try {
				Field keyguard_wm_filed = keyguardManager.getClass().getDeclaredField("mWM");
				keyguard_wm_filed.setAccessible(true);
				windowManager = keyguard_wm_filed.get(keyguardManager);
				dismissKeyguardMethod = windowManager.getClass().getDeclaredMethod("dismissKeyguard");
			} catch (Throwable ex) {
				ex.printStackTrace();
			}

			try {
				Class lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
				Constructor lockPatternUtilsConstructor = lockPatternUtilsClass.getConstructor(new Class[] { Context.class });
				lockPatternUtils = lockPatternUtilsConstructor.newInstance(new Object[] { context.getApplicationContext() });
				isSecureMethod = lockPatternUtilsClass.getDeclaredMethod("isSecure", new Class[0]);
				// Binds the LockPatternUtils instance to the calling process's user before
				// isSecure is queried.
				Method setCurrentUserIdMethod = lockPatternUtilsClass.getDeclaredMethod("setCurrentUser", new Class[] { Integer.TYPE });
				setCurrentUserIdMethod.invoke(lockPatternUtils, new Object[] { Integer.valueOf(android.os.UserHandle.myUserId()) });
			} catch (Throwable ex) {
				Logger.debug("LockScreen", "can not init lockpattern utils", ex);
			}
		}
		if (keyguardLock == null) {
			keyguardLock = keyguardManager.newKeyguardLock("mdesk");
		}
		appContext = context.getApplicationContext();
	}

	public static synchronized KeyguardHelper getInstance(Context context) {
		if (instance == null)
			instance = new KeyguardHelper(context);
		return instance;
	}

	public final boolean isSecure() {
		// Starts true and is only lowered by KeyguardManager on API 16+, so on older releases
		// without LockPatternUtils the answer is always true.
		boolean keyguardSecure = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			keyguardSecure = keyguardManager.isKeyguardSecure();
		}
		if (keyguardSecure) {

			// A false from KeyguardManager is final; only a true is rechecked, and a failed
			// reflective call keeps it true.
			if (lockPatternUtils != null) {
				keyguardSecure = true;
				try {

					keyguardSecure = (Boolean) isSecureMethod.invoke(lockPatternUtils);
				} catch (Throwable t) {

				}
			}
		}
		return keyguardSecure;
	}

	public final void reenableKeyguard() {
		try {
			keyguardLock.reenableKeyguard();
		} catch (Throwable localThrowable) {
		}
	}

	static final class ReenableKeyguardCallback implements KeyguardManager.OnKeyguardExitResult
	{
		final KeyguardHelper helper;
	
		ReenableKeyguardCallback(KeyguardHelper keyguardHelper)
		{
			helper = keyguardHelper;
		}

		/**
		 * Re-enables the keyguard whether or not the exit succeeded.
		 */
		public final void onKeyguardExitResult(boolean success)
		{
			this.helper.reenableKeyguard();
		}
	}
}
