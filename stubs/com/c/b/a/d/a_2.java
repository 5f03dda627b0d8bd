// Stand-in for the Sina Weibo SDK's LogUtil (obfuscated com.c.b.a.d.a; the SDK can't be had),
// written from its caller (account/AccountLogInActivity): a(tag, message) logs.
package com.c.b.a.d;

public final class a_2 {
	public static void a(String tag, String message) {
		android.util.Log.d(tag, message);
	}
}
