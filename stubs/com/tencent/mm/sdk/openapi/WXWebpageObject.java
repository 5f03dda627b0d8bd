// Stand-in for the WeChat open SDK's WXWebpageObject (the SDK can't be had), written from its caller
// (share/ShareDialog).
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public String text() {
		return webpageUrl;
	}
}
