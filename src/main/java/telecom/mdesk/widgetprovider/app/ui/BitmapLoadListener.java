package telecom.mdesk.widgetprovider.app.ui;

import android.graphics.Bitmap;

/** Told the bitmap a RemoteImageView now shows. */
public interface BitmapLoadListener {
	void onBitmapLoaded(Bitmap bitmap);
}
