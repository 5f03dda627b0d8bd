// Stand-in for the Sina Weibo SDK's WeiboException (obfuscated com.c.b.a.c.c; the SDK can't be
// had), written from its callers (account/WeiboAuthListener, AccountLogInActivity).
package com.c.b.a.c;

public class c_2 extends RuntimeException {
	public c_2(String message) {
		super(message);
	}
}
