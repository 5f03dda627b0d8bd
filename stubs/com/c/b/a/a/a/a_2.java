// Stand-in for the Sina Weibo SDK's app checks (obfuscated com.c.b.a.a.a.a; the SDK can't be had),
// written from its caller (account/AccountLogInActivity): a(context) the installed Weibo app (null:
// none), a(context, package) its signature check.
package com.c.b.a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a_2 {
	public static b_2 a(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		b_2 info = new b_2();
		info.a = "com.sina.weibo";
		return info;
	}

	public static boolean a(Context context, String packageName) {
		return "com.sina.weibo".equals(packageName);
	}
}
