// Stand-in for the Sina Weibo SDK's WeiboInfo (obfuscated com.c.b.a.a.a.b; the SDK can't be had),
// written from its caller (account/AccountLogInActivity): b is the installed Weibo app's SSO API level.
package com.c.b.a.a.a;

public final class b_2 {
	public String a;
	public int b;
}
