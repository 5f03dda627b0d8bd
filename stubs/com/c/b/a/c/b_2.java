// Stand-in for the Sina Weibo SDK's WeiboDialogException (obfuscated com.c.b.a.c.b; the SDK can't
// be had), written from its caller (account/AccountLogInActivity): message, error code, failing URL.
package com.c.b.a.c;

public class b_2 extends c_2 {
	public final int errorCode;
	public final String failingUrl;

	public b_2(String message, int errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}
}
