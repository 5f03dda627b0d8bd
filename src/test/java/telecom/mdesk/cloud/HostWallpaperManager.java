package telecom.mdesk.cloud;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's wallpaper, in place of Robolectric 4.18.1's ShadowWallpaperManager, which cannot load
 * on SDK 35 (its methods name android.app.wallpaper.WallpaperDescription, a later SDK's class, so
 * WallpaperManager's class init fails with NoClassDefFoundError). Registered for every test in
 * src/test/resources/robolectric.properties. The phone holds one bitmap wallpaper, a plain one
 * until the app sets another.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
	static Bitmap wallpaper;

	@Resetter
	public static void reset() {
		wallpaper = null;
	}

	@Implementation
	protected Drawable getDrawable() {
		if (wallpaper == null) {
			wallpaper = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
			wallpaper.eraseColor(Color.rgb(40, 90, 160));
		}
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
	}

	@Implementation
	protected void setStream(InputStream data) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(data);
		if (bitmap == null) {
			throw new IOException("not an image");
		}
		wallpaper = bitmap;
	}
}
