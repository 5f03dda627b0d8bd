package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An ImageView showing an app's icon or picture: the installed app's own icon when its package is
 * on the phone, else the image at the URL (from a shared cache, or loaded by RemoteImageLoadTask
 * while the default image shows).
 */
public class V2RemoteImageView extends ImageView {
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	final Context context;
	int index;
	ListView listView;
	ImageLoadListener loadListener;
	final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Integer defaultImageRes;

	public V2RemoteImageView(Context context) {
		super(context);
		this.context = context;
	}

	public V2RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	static void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			imageCache.put(url, new SoftReference<Bitmap>(bitmap));
		}
	}

	static Bitmap cachedBitmap(String url) {
		SoftReference<Bitmap> cached = url == null ? null : imageCache.get(url);
		return cached == null ? null : cached.get();
	}

	public void setDefaultImage(int res) {
		defaultImageRes = res;
	}

	void showDefaultImage() {
		if (defaultImageRes != null) {
			setImageResource(defaultImageRes);
		}
	}

	/** Shows the image at url; key names it in the cache along with the URL. */
	public void setImageUrl(String url, String key) {
		viewUrls.put(this, url);
		Bitmap bitmap = cachedBitmap(url);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else if (url == null || url.length() == 0) {
			showDefaultImage();
		} else {
			new RemoteImageLoadTask(this).execute(new String[] { url });
		}
	}

	/** The installed app's icon when packageName is installed, else the image at url. */
	public void loadImage(String url, String packageName) {
		if (packageName != null) {
			try {
				Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
				viewUrls.remove(this);
				setImageDrawable(icon);
				return;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed: the URL's image
			}
		}
		setImageUrl(url, packageName);
	}

	public void loadIcon(String url, String packageName) {
		loadImage(url, packageName);
	}
}
