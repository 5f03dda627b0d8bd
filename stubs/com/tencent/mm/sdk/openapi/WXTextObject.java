// Stand-in for the WeChat open SDK's WXTextObject (the SDK can't be had), written from its caller
// (share/ShareDialog).
package com.tencent.mm.sdk.openapi;

public final class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public String text() {
		return text;
	}
}
