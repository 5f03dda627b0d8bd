/*
 * Pairs a decoded bitmap with the string key under which SoftCache stores and finds it.
 */
package telecom.mdesk.utils.cache;

import android.graphics.Bitmap;

public final class BitmapEntry implements Keyed<String> {
	public Bitmap bitmap;
	String key;

	public BitmapEntry(String key, Bitmap bitmap) {
		this.key = key;
		this.bitmap = bitmap;
	}

	@Override
	public final String getKey() {
		return this.key;
	}

	@Override
	public final void setKey(String key) {
		this.key = key;
	}
}
