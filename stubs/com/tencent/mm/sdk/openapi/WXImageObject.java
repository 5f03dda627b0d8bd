// Stand-in for the WeChat open SDK's WXImageObject (the SDK can't be had), written from its caller
// (share/ShareDialog): an image by URL, local path or bytes.
package com.tencent.mm.sdk.openapi;

public final class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
	public byte[] imageData;
	String imagePath;

	public void setImagePath(String path) {
		this.imagePath = path;
	}

	@Override
	public String text() {
		return imageUrl != null ? imageUrl : imagePath;
	}
}
