package telecom.mdesk.widgetprovider.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import telecom.mdesk.widgetprovider.app.net.HttpHelper;

/** Loads a RemoteImageView's picture, caches it and shows it if the view still wants that URL. */
final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	private final RemoteImageView view;
	private String url;

	ImageLoadTask(RemoteImageView view) {
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		try {
			HttpURLConnection conn = HttpHelper.openConnection(url);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(new FullSkipInputStream(in));
				in.close();
				RemoteImageView.cacheBitmap(url, bitmap);
				return bitmap;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && url.equals(view.viewUrls.get(view))) {
			view.setImageBitmap(bitmap);
			if (view.loadListener != null) {
				view.loadListener.onBitmapLoaded(bitmap);
			}
		}
	}
}
