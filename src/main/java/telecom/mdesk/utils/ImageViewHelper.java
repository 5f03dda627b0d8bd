package telecom.mdesk.utils;

import android.widget.ImageView;

/** Binds image views to the key of the image they wait for. */
final class ImageViewHelper {
	/**
	 * Records that iv waits for key (dropping any earlier wait of iv). Returns true when a load for
	 * key is already pending, so the caller need not start another.
	 */
	static boolean checkBinding(String key, ImageView iv) {
		return ImageGetter.pendingImageViews.put(key, iv);
	}
}
