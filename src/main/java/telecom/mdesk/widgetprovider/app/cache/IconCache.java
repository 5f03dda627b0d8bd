/*
 * Serves widget icon bitmaps by file name from a process-wide map of soft references. The bitmap
 * is decoded from the widget image directory only on a miss, or when the cached bitmap was
 * reclaimed. Only successful decodes are stored, so a missing or undecodable file is read from
 * disk again on every call.
 */
package telecom.mdesk.widgetprovider.app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import telecom.mdesk.widgetprovider.app.common.AppUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;

public class IconCache {
	private static final String tag = IconCache.class.getSimpleName();


	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure; a cleared
	 * entry stays in the map until the next successful load replaces it.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> cache 
	= new ConcurrentHashMap<String,SoftReference<Bitmap>>();
	
	private static float density = 1;

	public static Bitmap getIcon(String name){
		Bitmap res = null;

		if(cache.containsKey(name)){
			SoftReference<Bitmap> ref = cache.get(name);
			res = ref.get();
			if(res != null){
				return res;
			}
		}

		res = loadIconFromFile(name);
		if(res != null){
			cache.put(name, new SoftReference<Bitmap>(res));
		}
		return res;
	}
	
	
	private static Bitmap loadIconFromFile(String name) {

		File iconDir = AppUtils.getWidgetImgDir();
		Logger.verbose(tag,
				"start getIconFromFile, file path is" + (iconDir == null ? "null": (iconDir.getAbsoluteFile() + "/" + name)));
		if (iconDir != null) {
			try {
				File temp = new File( iconDir + "/" + name);
				
				return BitmapFactory.decodeFile(temp.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
