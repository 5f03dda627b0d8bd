// Stand-in for the QQ open SDK's UiError (obfuscated com.tencent.tauth.d; the SDK can't be had),
// written from its callers (sharing/QQEmptyListener, the QQShare stand-in): a code and a message.
package com.tencent.tauth;

public final class d {
	public final int a;
	public final String b;

	public d(int code, String message) {
		this.a = code;
		this.b = message;
	}
}
