package telecom.mdesk.utils;

import android.content.Context;
import android.graphics.Bitmap;


import org.apache.http.HttpResponse;

import telecom.mdesk.utils.cache.BitmapLoader;

/**
 * Utilities for decode the Base64 representation to image.
 */

public final class Base64ImageLoader extends ImageLoadTask {
	String url;
	
    /**
     * url serves only as the cache key. The image data is the Base64 text passed to toBitmap.
     */
    public Base64ImageLoader(Context context,String url, int width, int height) {
    	super(context,width,height);
    	this.url = url;
    }
    
    /**
     * Returns null when the text is not Base64 or the bytes are no image.
     */
    private Bitmap decodeBase64Bitmap(String source) {
		Bitmap bitmap = null;
		try {
			byte[] bytes = Base64.decode(source);
			if (bytes != null) {
				bitmap = BitmapLoader.decodeBytes(bytes, width, height);
			}
		} catch (IllegalArgumentException e) {
		}
		return bitmap;
	}
    
    @Override
	protected final String buildKey(Object source) {
		return url;
	}
    
	/**
	 * No network request is made; decoding is done locally.
	 */
	@Override
	protected final HttpResponse fetchResponse(Object source) {
		return null;
	}

	@Override
	protected final Bitmap createBitmap(Object source) {
		return decodeBase64Bitmap((String) source);
	}
}
