// Stand-in for RootTools by Stericson (obfuscated com.stericson.a.a_2 = RootTools; e() =
// isAccessGiven). This app is not given root here, so the package installer path runs.
package com.stericson.a;

public final class a_2 {
	private a_2() {
	}

	/** Whether root access is given: never here. */
	public static boolean e() {
		return false;
	}
}
