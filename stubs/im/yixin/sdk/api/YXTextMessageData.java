// Stand-in for the Yixin open SDK's YXTextMessageData (the SDK can't be had), written from its caller
// (share/ShareDialog).
package im.yixin.sdk.api;

public final class YXTextMessageData implements YXMessage.YXMessageData {
	public String text;

	@Override
	public String text() {
		return text;
	}
}
