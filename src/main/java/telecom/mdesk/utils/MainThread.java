package telecom.mdesk.utils;

import android.os.Handler;
import android.os.Looper;

/** The main looper's Handler, and checks that code runs on the main thread. */
public final class MainThread {
	private static Handler handler;

	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Throws IllegalStateException off the main thread. */
	public static void checkMainThread() {
		if (!isMainThread()) {
			throw new IllegalStateException("must run on the main thread");
		}
	}

	public static void check() {
		checkMainThread();
	}
}
