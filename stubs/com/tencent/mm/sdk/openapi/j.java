// Stand-in for the WeChat open SDK's SendMessageToWX.Req (obfuscated com.tencent.mm.sdk.openapi.j; the
// SDK can't be had), written from its caller (share/ShareDialog): a transaction, b message, c scene
// (0 chat, 1 moments).
package com.tencent.mm.sdk.openapi;

public final class j {
	public String a;
	public WXMediaMessage b;
	public int c;
}
