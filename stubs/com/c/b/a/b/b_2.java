// Stand-in for the Sina Weibo SDK's WeiboAuth (obfuscated com.c.b.a.b.b; the SDK can't be had),
// written from its callers (account/AccountLogInActivity, WeiboLoginClickListener). a(listener) is
// the web authorization: it signs in at once as the test account of the app key and hands the
// listener the token bundle (access_token, expires_in, uid).
package com.c.b.a.b;

import android.content.Context;
import android.os.Bundle;

public final class b_2 {
	final c_2 authInfo;

	public b_2(Context context, String appKey, String redirectUrl, String scope) {
		this(context, new c_2(context, appKey, redirectUrl, scope));
	}

	public b_2(Context context, c_2 authInfo) {
		this.authInfo = authInfo;
	}

	public void a(d listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "sina-" + authInfo.appKey);
		values.putString("expires_in", "7776000");
		values.putString("uid", "uid-" + authInfo.appKey);
		listener.a(values);
	}
}
