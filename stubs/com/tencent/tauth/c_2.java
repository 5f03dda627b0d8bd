// Stand-in for the QQ open SDK's Tencent (obfuscated com.tencent.tauth.c; the SDK can't be had),
// written from its callers (account/AccountLogInActivity, QqLoginClickListener): a(appId, context)
// makes one, field a is its QQAuth.
package com.tencent.tauth;

import android.content.Context;

public final class c_2 {
	public final com.tencent.connect.b.m a;

	c_2(com.tencent.connect.b.m auth) {
		this.a = auth;
	}

	public static c_2 a(String appId, Context context) {
		return new c_2(com.tencent.connect.b.m.a(appId, context));
	}
}
