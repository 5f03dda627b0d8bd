/*
 * Downloads one image for a V2RemoteRoundImageView in an AsyncTask, passing the HTTP body through
 * RoundImageInputStream to BitmapFactory. onPreExecute sets the default image. doInBackground
 * takes the URL from the first argument, decodes it and places a decoded bitmap in
 * V2RemoteRoundImageView's shared cache. onPostExecute shows the bitmap only while the view still
 * maps to that URL. The url field links the background and UI steps of one execute call.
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

final class RoundImageLoadTask extends AsyncTask {

	final V2RemoteRoundImageView view;
	private String url;

	RoundImageLoadTask(V2RemoteRoundImageView v2remoteroundimageview) {
		view = v2remoteroundimageview;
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
			// Only a 200 response is decoded; any other status leaves bitmap null, so a failure is
			// logged and the default image is shown afterwards.
			if (httpurlconnection.getResponseCode() == 200) {
				inputstream = httpurlconnection.getInputStream();
				try {
					bitmap = BitmapFactory
							.decodeStream(new RoundImageInputStream(inputstream));
				} catch (OutOfMemoryError outofmemoryerror) {
					// retry once after freeing memory, on a fresh stream
					System.gc();
					// Closes the first stream and opens a separate retry connection; inputstream
					// then points at the retry stream, which the finally block closes. If this
					// decode also runs out of memory, the error leaves the method.
					inputstream.close();
					HttpURLConnection retryconnection = HttpHelper.openConnection(url);
					retryconnection.setConnectTimeout(15000);
					retryconnection.setReadTimeout(15000);
					inputstream = retryconnection.getInputStream();
					bitmap = BitmapFactory
							.decodeStream(new RoundImageInputStream(inputstream));
				}
			}
			try {
				if (bitmap != null) {
					V2RemoteRoundImageView.cacheBitmap(url, bitmap);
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
			// Guards against stale results: the view's current URL in viewUrls must match, the
			// view must be shown, and with a listView its index must lie between the first and
			// last visible positions.
			if (s != null && s.equals(url) && view.isShown()) {
				if (((Bitmap) obj) == null) {
					view.showDefaultImage();
				} else if ((view.listView == null || (view.index >= view.listView
						.getFirstVisiblePosition() && view.index <= view.listView
						.getLastVisiblePosition()))) {
					view.setImageBitmap((Bitmap) obj);
					if (view.loadListener != null) {
						RoundImageLoadListener listener = view.loadListener;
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
