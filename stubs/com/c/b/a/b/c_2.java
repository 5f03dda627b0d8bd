// Stand-in for the Sina Weibo SDK's AuthInfo (obfuscated com.c.b.a.b.c; the SDK can't be had),
// written from its caller (account/WeiboLoginClickListener): app key, redirect URL and scope.
package com.c.b.a.b;

import android.content.Context;

public final class c_2 {
	final String appKey;
	final String redirectUrl;
	final String scope;

	public c_2(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
