package com.belrovio.downloadmgr.log;

import android.util.Log;

/**
 * The download manager's log points. Callers pass nothing, so each point logs which kind of event
 * happened and where it was called from.
 */
public final class DownloadLogger {
	private static final String TAG = "downloadmgr";

	private DownloadLogger() {
	}

	private static String caller() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		return stack.length > 2 ? stack[2].getClassName() + "." + stack[2].getMethodName() : "";
	}

	public static void trace() {
		Log.v(TAG, "trace " + caller());
	}

	public static void info() {
		Log.i(TAG, "info " + caller());
	}

	public static void warn() {
		Log.w(TAG, "warning in " + caller());
	}

	public static void error() {
		Log.e(TAG, "error in " + caller());
	}

	public static void fieldError() {
		Log.e(TAG, "unsupported field type in " + caller());
	}

	public static void instanceError() {
		Log.e(TAG, "cannot build or read an instance in " + caller());
	}
}
