// Stand-in for the QQ open SDK's QQAuth (obfuscated com.tencent.connect.b.m; the SDK can't be had),
// written from its callers (account/AccountLogInActivity, QqLoginClickListener). The login asks
// nobody: it signs in at once as the test account of the app id and hands the listener its token.
package com.tencent.connect.b;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class m {
	final String appId;
	final n token = new n();

	m(String appId) {
		this.appId = appId;
	}

	public static m a(String appId, Context context) {
		return new m(appId);
	}

	/** The QQToken. */
	public n a() {
		return token;
	}

	/** isSessionValid. */
	public boolean b() {
		return token.a != null;
	}

	/** login(activity, scope, listener). */
	public int a(Activity activity, String scope, com.tencent.tauth.b listener) {
		token.a("qq-" + appId, "7776000");
		token.c = "openid-" + appId;
		JSONObject response = new JSONObject();
		try {
			response.put("access_token", token.a);
			response.put("openid", token.c);
			response.put("expires_in", token.b);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.a(response);
		return 0;
	}
}
