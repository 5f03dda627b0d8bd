package telecom.mdesk.widgetprovider.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The store list's pictures in memory, by name, the least recently used let go first. */
public class ImageCache {
	private static final LruCache<String, BitmapDrawable> CACHE = new LruCache<String, BitmapDrawable>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, BitmapDrawable value) {
			return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
		}
	};

	public ImageCache(Context context) {
	}

	public BitmapDrawable getDrawable(String name) {
		return CACHE.get(name);
	}

	public void putDrawable(String name, BitmapDrawable drawable) {
		CACHE.put(name, drawable);
	}
}
