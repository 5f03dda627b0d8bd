/*
 * Process-wide overlay that puts a lock view on top of other apps through WindowManager. The view
 * is supplied by setView, added by show and removed by hide; shown records which of the two ran
 * last, and the three methods are synchronized on the single instance. While shown, a
 * CallStateListener watches call state and calls hide when a call starts. hide also stops any
 * pending dismiss on the PushLockScreenView and finishes the LockScreenActivity that registered
 * itself in activity.
 */
package telecom.mdesk.lockscreen;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import telecom.mdesk.ViewIds;

public final class LockScreenWindow {

	private static LockScreenWindow instance;
	
	private Context context;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	/**
	 * True only between a show that added the view and the next hide.
	 */
	boolean shown;

	View lockView;

	/**
	 * Set by LockScreenActivity.onCreate and cleared by hide after finishing it.
	 */
	LockScreenActivity activity;

	private LockScreenWindow(Context context) {
		this.context = context;

		shown = false;

		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Full-screen portrait overlay of TYPE_PHONE.
		// Android 8 and later take an overlay of the app only as TYPE_APPLICATION_OVERLAY.
		layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags = 98568;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

    public static synchronized LockScreenWindow getInstance(Context  context) {

        if (instance == null) {

            // Holds the application context so the singleton does not keep an activity alive.
            instance = new LockScreenWindow(context.getApplicationContext());
        }

        return instance;
    }
	/**
	 * Adds or clears SYSTEM_UI_FLAG_FULLSCREEN on API 16+; on older releases it does nothing.
	 */
	private static void setLowProfile(View view, boolean value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int systemUiVisibility = view.getSystemUiVisibility();
			if (value) {
				systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			} else {
				systemUiVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			view.setSystemUiVisibility(systemUiVisibility);
		}
	}
	/**
	 * 显示主页面对应布局
	 */

	public final synchronized void show() {
		
		// The view is added once per show/hide cycle, so a second show while shown adds nothing;
		// a show with no view yet adds nothing and leaves the window hidden. The call listener is
		// created once and reused.
		if (lockView != null && !shown) {
			windowManager.addView(lockView, layoutParams);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				lockView.setSystemUiVisibility(lockView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
			setLowProfile(lockView, true);

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(phoneStateListener == null){
                phoneStateListener = new CallStateListener(this);
            }
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			shown = true;
		}
	}

	private CallStateListener phoneStateListener;

	/**
	 * 设置布局
	 * 
	 * @param view
	 * 父布局
	 */

	public final synchronized void setView(View view) {

		lockView = view;
	}

	/**
	 * 隐藏页面，移除布局
	 */

	public final synchronized void hide() {

        try {

		// With shown false the body is skipped and only shown is reset, so repeated hide calls
		// change nothing.
		if (windowManager != null && shown) {

            // Failures from removing the view are swallowed so the call listener is still
            // unregistered and the activity still finished.
            try {
                setLowProfile(lockView, false);
                if (windowManager != null)
                windowManager.removeView(lockView);
            } catch (Exception e){



            }

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

			PushLockScreenView pushLockScreenView = (PushLockScreenView) lockView.findViewById(ViewIds.lock_screen_view);

			if (pushLockScreenView != null) {

				pushLockScreenView.cancelDismiss();
			}

            if (activity != null) {

                activity.dismiss();
                activity = null;
            }
		}
        } catch (Throwable e) {



        }

		// Runs even if a step above threw, so the next show will add the view again.
		shown = false;
	}
}
