// Stand-in for a string utility of the Yixin open SDK (obfuscated im.yixin.sdk.a.d; the SDK can't be
// had), written from its caller (share/ShareDialog): a(s) is "null or blank", b(s) its opposite.
package im.yixin.sdk.a;

public final class d {
	public static boolean a(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean b(String s) {
		return !a(s);
	}
}
