/*
 * Downloads one image for a V2RemoteImageView in an AsyncTask. onPreExecute shows the default
 * image. doInBackground fetches and decodes the URL given as the first argument and stores a
 * decoded bitmap in V2RemoteImageView's shared cache. onPostExecute applies the bitmap only if the
 * view still expects that URL. The url field is written in the background step and read in
 * onPostExecute, which ties both steps to one execute call.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.net.HttpHelper;

final class RemoteImageLoadTask extends AsyncTask {

	final V2RemoteImageView view;
	private String url;

	RemoteImageLoadTask(V2RemoteImageView v2remoteimageview) {
		view = v2remoteimageview;
	}

	private Bitmap loadBitmap(String args[]) {
		Bitmap bitmap = null;
		url = args[0];
		InputStream inputstream = null;

		try {
			Context context = view.context;
			HttpURLConnection httpurlconnection = HttpHelper.openConnection(url);
			httpurlconnection.setConnectTimeout(15000);
			httpurlconnection.setReadTimeout(15000);
			// Any status other than 200 leaves bitmap null; that is logged as a cache failure and
			// makes onPostExecute show the default image.
			if (httpurlconnection.getResponseCode() == 200) {
				inputstream = httpurlconnection.getInputStream();
				try {
					bitmap = BitmapFactory
							.decodeStream(new FullSkipInputStream(inputstream));
				} catch (OutOfMemoryError outofmemoryerror) {
					// retry once after freeing memory, on a fresh stream
					System.gc();
					// The first stream is closed before reopening, and reassigning inputstream
					// lets the finally block close the second one. A second OutOfMemoryError is
					// not caught here.
					inputstream.close();
					httpurlconnection = HttpHelper.openConnection(url);
					httpurlconnection.setConnectTimeout(15000);
					httpurlconnection.setReadTimeout(15000);
					inputstream = httpurlconnection.getInputStream();
					bitmap = BitmapFactory
							.decodeStream(new FullSkipInputStream(inputstream));
				}
			}
			try {
				if (bitmap != null) {
					V2RemoteImageView.cacheBitmap(url, bitmap);
					Logger.debug("RemoteImageView",
							(new StringBuilder()).append("Image cached ").append(
									url).toString());
				} else {
					Logger.warn("RemoteImageView",
							(new StringBuilder()).append("Failed to cache ")
									.append(url).toString());
				}
			} catch (NullPointerException nullpointerexception) {
				Logger.warn("RemoteImageView", (new StringBuilder()).append(
						"Failed to cache ").append(url).toString());
			}
		} catch (Exception exception) {
			Logger.warn("RemoteImageView", (new StringBuilder()).append(
					"Couldn't load bitmap from url: ").append(url).toString());
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException ioexception) {
				}
			}
		}
		return bitmap;
	}

	@Override
	public final Object doInBackground(Object[] aobj) {
		return loadBitmap((String[]) aobj);
	}

	@Override
	public final void onPostExecute(Object obj) {
		super.onPostExecute((Bitmap) obj);
		if (view.viewUrls != null) {
			String s = (String) view.viewUrls.get(view);
			// Drops the result if the view has since been bound to another URL or is not shown.
			// Inside a listView, the result is also skipped when the view's index lies outside the
			// first-to-last visible range.
			if (s != null && s.equals(url) && view.isShown()) {
				if (((Bitmap) obj) == null) {
					view.showDefaultImage();
				} else if (view.listView == null
						|| view.index >= view.listView
								.getFirstVisiblePosition()
						&& view.index <= view.listView
								.getLastVisiblePosition()) {
					view.setImageBitmap((Bitmap) obj);
					if (view.loadListener != null) {
						ImageLoadListener listener = view.loadListener;
					}
				}
			}
		}
	}

	@Override
	public final void onPreExecute() {
		view.showDefaultImage();
		super.onPreExecute();
	}

}
