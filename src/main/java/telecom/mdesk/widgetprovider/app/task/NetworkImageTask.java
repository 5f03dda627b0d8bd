/*
 * Downloads an image over HTTP into the widget image directory, names the file by the MD5 of its
 * URL, and notifies an ImageLoadListener. loadNetworkImage derives the name, and downloadImage
 * opens a GET connection and hands a 200 response stream to saveStreamToFile. That method runs
 * CacheCleaner on the directory, copies the bytes and returns the path only for a non-empty file.
 * The listener gets onImageLoaded with the path on the worker thread after a successful save, then
 * onLoadFinished on the main thread whether or not the download worked.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

import telecom.mdesk.widgetprovider.app.common.AppUtils;
import telecom.mdesk.widgetprovider.app.common.CacheCleaner;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.Md5Utils;

public class NetworkImageTask extends AsyncTask {
	
	private final static String tag = NetworkImageTask.class.getSimpleName();
	
	private Context context;
	
	private ImageLoadListener listener;
	
	public NetworkImageTask(Context context ,  ImageLoadListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	private static String saveStreamToFile(InputStream inputStream,
			String fileName) {
		File file = null;
		OutputStream outputStream = null;
		String path = null;

		File dir = AppUtils.getWidgetImgDir();

		if (dir != null) {

			CacheCleaner.removeCache(dir);

			try {
				
				file = new File(dir + "/" + fileName);

				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int res = -1;
				while ((res = inputStream.read(buffer, 0, 1024)) != -1) {
					outputStream.write(buffer, 0, res);
				}

				Logger.verbose(
						tag,
						" LoadImageTask > inputStreamToFile, [ file.length : "
								+ file.length() + " ]");

				// An empty copy leaves path null, and the block below then deletes the file, so no
				// zero-length file is left behind.
				if (file.length() > 0) {
					Logger.verbose(tag,
							" LoadImageTask > inputStreamToFile, [ save file to SDcard , fileName :"
									+ fileName + " ]");
					path = file.getAbsolutePath();
				}
			} catch (Exception e) {
				// A failed copy removes the partial file here, and path stays null.
				e.printStackTrace();
				if (file != null && file.exists()) {
					file.delete();
				}
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (path == null) {

			if (file != null && file.exists()) {
				Logger.warn(tag,
						" LoadImageTask > inputStreamToFile [delete file  , fileName : "
								+ fileName + " ] ");
				file.delete();
			}
		}


		return path;

	}

	private static String downloadImage(String urlPath, String fileName) {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		String path = null;

		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			// Waits at most 8 seconds to connect and 15 seconds between reads; a timeout is an
			// IOException, caught below, and leaves path null.
			conn.setReadTimeout(15000);
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			conn.connect();
			int res = conn.getResponseCode();
			// Any status other than 200 yields null without reading the body.
			if (res == 200) {
				inputStream = conn.getInputStream();
				path = saveStreamToFile(inputStream, fileName);
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return path;
	}
	
	
	private String loadNetworkImage(Object... params) {
		
		String path = null;
		String urlPath = String.valueOf(params[0]);
		String fileName = Md5Utils.md5( urlPath );
		
		try {
			
			path = downloadImage(urlPath, fileName);
			
			if (path != null) {
				
				Logger.debug(tag, "*** LoadImageTask > doInBackground [ image from netword] ***");
				
				listener.onImageLoaded(path);
				return path;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadNetworkImage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Called on both success and failure, so it signals completion rather than success.
		listener.onLoadFinished();
	}


}
