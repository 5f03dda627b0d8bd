// Stand-in for the Sina Weibo SDK's Oauth2AccessToken (obfuscated com.c.b.a.b.a; the SDK can't be
// had), written from its callers (account/AccountLogInActivity, WeiboAuthListener): a(Bundle) reads
// it, a() is isSessionValid, field a the token.
package com.c.b.a.b;

import android.os.Bundle;
import android.text.TextUtils;

public final class a_2 {
	public String a;

	public static a_2 a(Bundle values) {
		if (values == null) {
			return null;
		}
		a_2 token = new a_2();
		token.a = values.getString("access_token");
		return token;
	}

	public boolean a() {
		return !TextUtils.isEmpty(a);
	}
}
