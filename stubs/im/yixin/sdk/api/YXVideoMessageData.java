// Stand-in for the Yixin open SDK's YXVideoMessageData (the SDK can't be had), written from its caller
// (share/ShareDialog).
package im.yixin.sdk.api;

public final class YXVideoMessageData implements YXMessage.YXMessageData {
	public String videoUrl;
	public String videoLowBandUrl;

	@Override
	public String text() {
		return videoUrl != null ? videoUrl : videoLowBandUrl;
	}
}
