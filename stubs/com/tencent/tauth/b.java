// Stand-in for the QQ open SDK's IUiListener (obfuscated com.tencent.tauth.b; the SDK can't be had),
// written from its caller (account/QqAuthListener): a(Object) is onComplete (a JSONObject with
// access_token, openid, expires_in), a(String) onError, a() onCancel.
package com.tencent.tauth;

public interface b {
	void a(Object response);

	void a(String error);

	void a();
}
