package telecom.mdesk.widgetprovider.app.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import telecom.mdesk.utils.MainThread;
import telecom.mdesk.widgetprovider.app.task.ImageLoadListener;

/**
 * A store list picture arrived as a local file: it is kept in the adapter's cache under its name
 * and shown if the view still waits for it (its tag is this callback).
 */
final class ImageLoadCallback implements ImageLoadListener {
	final BoutiqueAdapter adapter;
	final RecyclingImageView view;
	final String name;

	ImageLoadCallback(BoutiqueAdapter adapter, RecyclingImageView view, String name) {
		this.adapter = adapter;
		this.view = view;
		this.name = name;
	}

	@Override
	public void onImageLoaded(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		final BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
		adapter.imageCache.putDrawable(name, drawable);
		MainThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (view.getTag() == ImageLoadCallback.this) {
					view.setImageDrawable(drawable);
				}
			}
		});
	}

	@Override
	public void onLoadFinished() {
	}
}
