// Stand-in for the Yixin open SDK's YXWebPageMessageData (the SDK can't be had), written from its
// caller (share/ShareDialog).
package im.yixin.sdk.api;

public final class YXWebPageMessageData implements YXMessage.YXMessageData {
	public String webPageUrl;

	@Override
	public String text() {
		return webPageUrl;
	}
}
