// Stand-in for the QQ open SDK's QQShare (obfuscated com.tencent.connect.c.a; the SDK can't be had),
// written from its caller (sharing/QQLoginTask). Nothing is really sent: a(activity, params, listener)
// (shareToQQ) hands the share (title, summary, targetUrl, ...) to the QQ package as an ACTION_SEND
// intent (host.Messengers) and tells the listener: the token's open id when handed on, an error
// when QQ is not there.
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import host.Messengers;

public final class a_2 {
	public static final String PACKAGE = "com.tencent.mobileqq";

	final com.tencent.connect.b.n token;

	public a_2(Context context, com.tencent.connect.b.n token) {
		this.token = token;
	}

	public void a(Activity activity, Bundle params, com.tencent.tauth.b_2 listener) {
		if (Messengers.handOn(activity, PACKAGE, params.getString("title"), params.getString("targetUrl"), params)) {
			listener.a((Object) token.c);
		} else {
			listener.a(new com.tencent.tauth.d(-1, "QQ is not installed"));
		}
	}
}
