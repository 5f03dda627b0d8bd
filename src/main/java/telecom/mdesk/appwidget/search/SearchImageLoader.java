/*
 * Loads an image from a URI into an ImageView through ImageUriLoader, using a fresh loader per
 * call. Its cache key is the base key plus the caller's suffix, so one URI is cached separately
 * for each suffix.
 */
package telecom.mdesk.appwidget.search;

import android.content.Context;
import android.widget.ImageView;

import java.net.URI;

import telecom.mdesk.utils.ImageUriLoader;

/**
 * 搜索卡图片加载，缓存键附加后缀
 *
 */
public final class SearchImageLoader extends ImageUriLoader {

	private String suffix = "";
	
	private SearchImageLoader(Context context) {
		super(context);
	}

	public static void loadImage(Context context, ImageView iconView, URI uri, String suffix) {
		SearchImageLoader loader = new SearchImageLoader(context);
		loader.suffix = suffix;
		loader.load(uri, iconView);
	}

	@Override
	protected final String keyOf(URI uri) {
		return super.keyOf(uri) + suffix;
	}
}
