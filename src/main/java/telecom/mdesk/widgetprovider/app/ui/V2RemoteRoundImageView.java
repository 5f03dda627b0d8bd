package telecom.mdesk.widgetprovider.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/** A V2RemoteImageView drawn as a circle; RoundImageLoadTask fills it. */
public class V2RemoteRoundImageView extends V2RemoteImageView {
	RoundImageLoadListener loadListener;

	public V2RemoteRoundImageView(Context context) {
		super(context);
	}

	public V2RemoteRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		viewUrls.put(this, url);
		Bitmap bitmap = cachedBitmap(url);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			new RoundImageLoadTask(this).execute(url);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		super.setImageBitmap(round);
	}
}
