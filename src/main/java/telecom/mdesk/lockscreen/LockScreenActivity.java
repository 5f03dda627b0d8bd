/*
 * Host activity for the lock screen overlay: on creation it registers itself as LockScreenWindow's
 * single tracked activity, adds window flags and asks LockScreenService to show the lock view.
 * LockScreenWindow.hide later calls dismiss to finish it. onPause hides the overlay when an alarm
 * clock comes to the front while the screen is on, and losing focus with the screen off records
 * the top activity in LockScreenService.
 */
package telecom.mdesk.lockscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.List;

import telecom.mdesk.utils.Logger;

public class LockScreenActivity extends Activity {
	public final void dismiss() {
		finish();
	}

	private static void handleIntent(Intent intent) {
		if (intent != null) {
			Intent.ACTION_SCREEN_ON.equals(intent.getAction());
		}
	}

	/**
	 * Left empty so the back key cannot close the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LockScreenWindow lockScreenWindow = LockScreenWindow.getInstance(this);
		// Only one activity is tracked; an earlier instance is finished before this one replaces
		// it.
		if (lockScreenWindow.activity != null) {
			lockScreenWindow.activity.finish();
		}
		lockScreenWindow.activity = this;

		getWindow().addFlags(4194304);
		Logger.debug("LockScreen", "LockScreenActivity add dismiss flag");

		getWindow().addFlags(524288);
		
		Logger.debug("LockScreen", "LockScreenActivity showLockView");
		
		Intent intent = new Intent(LockScreenActivity.this, LockScreenService.class);
		intent.setAction("action_show_lock_view");
		startService(intent);

		Intent launchIntent = getIntent();
		handleIntent(launchIntent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 符合以下3个条件，才隐藏界面：

		// 1、闹钟启动位置是前台 ；2、是闹钟应用 ；3、处于开屏状态
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm.isScreenOn()) {
			int cnt = 3;
			boolean aheadOfYoutubeped = false;
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

			// Inspects at most the 3 most recent tasks; with no task info nothing is hidden.
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(cnt);
			if (taskInfo == null || taskInfo.isEmpty()) {
				return;
			}
			for (int i = 0; i < taskInfo.size(); i++) {
				final ComponentName cn = taskInfo.get(i).topActivity;
				String pm_ = cn.getPackageName();
				String cname = cn.getClassName();
				Logger.info("msg", "onPause:pm:" + pm_ + ",cname:" + cname);
				// 本程序活动在顶层
				if (i == 0 && cname.contains("lockscreen.LockScreenActivity")) {
					break;
				}
				// When the first task's top is this activity the loop stops before this check;
				// otherwise any listed task topped by a clock package with an Alarm or DeskClock
				// class triggers the hide.
				if (pm_ != null && cname != null) {
					if (pm_.contains("clock") && (cname.contains("Alarm") || cname.contains("DeskClock"))) {
						aheadOfYoutubeped = true;
						break;
					}
				}
			}
			if (aheadOfYoutubeped) {
				LockScreenWindow lockScreenWindow = LockScreenWindow.getInstance(this);
				lockScreenWindow.hide();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (!pm.isScreenOn()) {
				Context context = getApplicationContext();
				LockScreenService.setFrontActivity(LockScreenService.getTopActivity(context));
			}
		}
	}

}
