/*
 * Runs an action when more than interval milliseconds of wall-clock time have passed since the
 * time stored in SharedPreferences under a key, and at most once per 40 seconds of uptime in this
 * process. The constructor posts a delayed check on the main-thread handler and then checks at
 * once. A posted check does not repost itself: only updateLastRunTime, which stores the current
 * time, and resetSchedule post the next one.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

public final class PeriodicTrigger {
	/**
	 * Public and mutable. A new value applies from the next schedule call, e.g. through
	 * resetSchedule.
	 */
	public long interval;
	private long lastRunTime;
	private Context context;
	private final Runnable action;
	private SharedPreferences prefs;
	private final String prefKey;
	private Handler handler;

	public PeriodicTrigger(long interval, Context context, SharedPreferences prefs, String pref, Runnable action) {
		this.interval = interval;
		this.context = context;
		this.prefs = prefs;
		this.prefKey = pref;
		this.action = action;

		this.handler = MainThread.getHandler();
		schedule();
		tryRun();
	}

	private void schedule() {
		long runTime = SystemClock.uptimeMillis() + interval;
		handler.postAtTime(new Runnable() {
			@Override
			public final void run() {
				tryRun();
			}
		}, this, runTime);
	}

	public final synchronized boolean tryRun() {
		// The field starts at 0, so the first check passes only once uptime has reached 40000 ms.
		// After that it holds the uptime of the last run in this process.
		boolean shouldRun = (SystemClock.uptimeMillis() - lastRunTime) >= 40000L;
		if (shouldRun) {
			// This local shadows the field and holds the stored wall-clock time, 0 when the key is
			// absent, so a missing key always counts as long ago. With interval 3600000 and a time
			// stored 30 minutes earlier, duration is 1800000 and the action is skipped.
			long lastRunTime = prefs.getLong(prefKey, 0);
			long duration = System.currentTimeMillis() - lastRunTime;
			if (duration > this.interval) {
				shouldRun = true;
			} else if (duration < 0) {
				// the stored time lies in the future, so it is discarded
				clearStored();
				shouldRun = true;
			} else {
				shouldRun = false;
			}
		}

		if (shouldRun) {
			// The action runs on the calling thread while the lock is held. If it throws,
			// lastRunTime is not updated.
			action.run();
			lastRunTime = SystemClock.uptimeMillis();
		}
		return shouldRun;
	}

	public final void clearStored() {
		prefs.edit().remove(prefKey).commit();
	}

	public final void updateLastRunTime() {
		long currentTime = System.currentTimeMillis();
		prefs.edit().putLong(prefKey, currentTime).commit();
		schedule();
	}

	/** Drops the pending check and schedules the next one with the current interval. */
	public final void resetSchedule() {
		handler.removeCallbacksAndMessages(this);
		schedule();
	}
}
