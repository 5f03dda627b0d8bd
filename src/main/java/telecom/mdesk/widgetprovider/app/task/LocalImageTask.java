/*
 * Looks for an already cached image in the widget image directory, named by the MD5 of the given
 * key, and reports the outcome without downloading. A hit is passed to
 * ImageLoadListener.onImageLoaded on the worker thread, followed by onLoadFinished on the main
 * thread. The StatusListener then gets the final status.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

import telecom.mdesk.widgetprovider.app.common.AppUtils;
import telecom.mdesk.widgetprovider.app.common.CacheCleaner;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.Md5Utils;

public class LocalImageTask extends AsyncTask {
	
	private final static String tag = LocalImageTask.class.getSimpleName();
	
	private Context context;
	
	private ImageLoadListener loadListener;
	
	/**
	 * 判断是否有图片
	 */
	private  StatusListener resultListener;
	
	/**
	 * Status codes: 1 means a cached file was found, 3 means the image directory is unavailable,
	 * and the default 2 covers a miss.
	 */
	private int status =  2 ;
	
	public LocalImageTask(Context context, ImageLoadListener loadListener, StatusListener resultListener) {
		super();
		this.context = context;
		this.loadListener = loadListener;
		this.resultListener = resultListener;
	}

	private String getLocalImagePath(String fileName) {

		File dir = AppUtils.getWidgetImgDir();
		if (dir != null) {
			try {
				File f = new File(dir + "/" + fileName);
				// A zero-length file is deleted and treated as a miss; a non-empty hit is touched
				// through CacheCleaner before its path is returned.
				if (f.exists()) {
					if (f.length() > 0) {
						Logger.verbose(
								tag,
								" LoadImageTask > getImgPathFromLocal, [ return file path , fileName :"
										+ fileName + " ]");
						CacheCleaner.touchFile(f);
						return f.getAbsolutePath();
					} else {
						f.delete();
						Logger.warn(
								tag,
								" LoadImageTask > getImgPathFromLocal [delete file  , fileName : "
										+ fileName + " ] ");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			status = 3;
		}
		Logger.debug(tag ,"The file path returns null if a value is not cached");
		return null;
	}
	
	private String loadLocalImage(Object... params) {
		String path = null;
		// The file name is the MD5 of the key's string form, the same name NetworkImageTask gives
		// a downloaded file for the same URL.
		String fileName = Md5Utils.md5(String.valueOf(params[0]));
		
		try {
			Logger.debug(tag,
					"*** LoadLocalImageTask A > doInBackground  start ***");
			
			path = getLocalImagePath(fileName);
			
			if (!TextUtils.isEmpty(path)) {
				
				status = 1 ;
				
				Logger.debug(tag,
						"*** LoadLocalImageTask > doInBackground [ image from cache] ***");
				
				loadListener.onImageLoaded(path);
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadLocalImage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String path = (String)result;
		
		if(!TextUtils.isEmpty( path ) ){
			loadListener.onLoadFinished();
		}
		
		resultListener.onStatus( status );
	}
	
}
