// Stand-in for a bitmap utility of the Yixin open SDK (obfuscated im.yixin.sdk.a.a; the SDK can't be
// had), written from its caller (share/ShareDialog): a(bitmap) is bmpToByteArray, the bitmap as PNG bytes.
package im.yixin.sdk.a;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class a_2 {
	public static byte[] a(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
