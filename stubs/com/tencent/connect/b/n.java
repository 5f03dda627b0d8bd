// Stand-in for the QQ open SDK's QQToken (obfuscated; the SDK can't be had), written from its
// caller (account/QqLoginClickListener): a(token, expires) sets the access token, c is the open id.
package com.tencent.connect.b;

public final class n {
	public String a;
	public String b;
	public String c;

	public void a(String accessToken, String expiresIn) {
		this.a = accessToken;
		this.b = expiresIn;
	}
}
