// Stand-in for the Yixin open SDK's YXMusicMessageData (the SDK can't be had), written from its caller
// (share/ShareDialog).
package im.yixin.sdk.api;

public final class YXMusicMessageData implements YXMessage.YXMessageData {
	public String musicUrl;
	public String musicLowBandUrl;
	public String musicDataUrl;
	public String musicLowBandDataUrl;

	@Override
	public String text() {
		return musicUrl != null ? musicUrl : musicLowBandUrl;
	}
}
