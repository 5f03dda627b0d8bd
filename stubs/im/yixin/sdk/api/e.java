// Stand-in for the Yixin open SDK's SendMessageToYX.Req (obfuscated im.yixin.sdk.api.e; the SDK can't
// be had), written from its caller (share/ShareDialog): a transaction, b message, c scene (0 chat,
// 1 moments).
package im.yixin.sdk.api;

public final class e {
	public String a;
	public YXMessage b;
	public int c;
}
