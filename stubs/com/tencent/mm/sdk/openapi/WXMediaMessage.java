// Stand-in for the WeChat open SDK's WXMediaMessage (the SDK can't be had), written from its caller
// (share/ShareDialog). IMediaObject.text() is the stand-in's own: what a send hands on as text.
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public interface IMediaObject {
		String text();
	}
}
