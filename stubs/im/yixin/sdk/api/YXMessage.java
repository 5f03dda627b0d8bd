// Stand-in for the Yixin open SDK's YXMessage (the SDK can't be had), written from its caller
// (share/ShareDialog). YXMessageData.text() is the stand-in's own: what a send hands on as text.
package im.yixin.sdk.api;

public final class YXMessage {
	public YXMessageData messageData;
	public String title;
	public String description;
	public byte[] thumbData;

	public YXMessage() {
	}

	public YXMessage(YXMessageData messageData) {
		this.messageData = messageData;
	}

	public interface YXMessageData {
		String text();
	}
}
