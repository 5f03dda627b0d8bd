// Stand-in for the Yixin open SDK's YXImageMessageData (the SDK can't be had), written from its caller
// (share/ShareDialog): an image by URL, local path or bytes.
package im.yixin.sdk.api;

public final class YXImageMessageData implements YXMessage.YXMessageData {
	public String imageUrl;
	public String imagePath;
	public byte[] imageData;

	@Override
	public String text() {
		return imageUrl != null ? imageUrl : imagePath;
	}
}
