/*
 * Replaces a bitmap's pixels with a shadow traced from its alpha channel. The result is an outer
 * glow around the shape and an inner shadow along its inside edge, both in a color the caller
 * gives. Blur filters and sizes are made once, scaled by the display density read when the class
 * loads. drawShadow extracts a clipped alpha mask, blurs copies of it and draws them back through
 * the caller's canvas, then recycles every intermediate bitmap.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

import java.lang.reflect.Method;

import telecom.mdesk.utils.ServiceLocator;

/**
 * Shadow Renderer
 * <p>
 * This class use to render shadow with specify a bitmap.
 */
public final class ShadowRenderer {

	/**
	 * Density-scaled, truncated to whole pixels: at density 1.5, unitPixel is 1 and shadowSize 18;
	 * at 2.0 they are 2 and 24.
	 */
	public final static int unitPixel;

	public final static int shadowSize;

	private final Paint shadowPaint = new Paint();

	private final Paint blurPaint = new Paint();

	private final Paint eraserPaint = new Paint();

	private final Paint clipPaint = new Paint();

	/**
	 * Receives where the clipped alpha mask sits relative to the source bitmap.
	 */
	private int[] offset = new int[2];

	private static final BlurMaskFilter outerBlurLarge;

	private static final BlurMaskFilter outerBlurMedium;

	private static final BlurMaskFilter outerBlurSmall;

	private static final BlurMaskFilter outerBlurTiny;

	private static final BlurMaskFilter innerBlurMedium;

	private static final BlurMaskFilter innerBlurSmall;

	private static final BlurMaskFilter innerBlurTiny;

	/**
	 * Any reflection failure becomes a RuntimeException, so loading the class or constructing a
	 * renderer fails with it.
	 */
	private static MaskFilter createClipTable(int min, int max) {
		// TableMaskFilter.CreateClipTable is hidden from the public API, so it
		// is called by reflection.
		Class<?> c;
		try {
			c = Class.forName("android.graphics.TableMaskFilter");
			Method m = c.getMethod("CreateClipTable", int.class, int.class);
			return (MaskFilter) m.invoke(null, min, max);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static final MaskFilter clipTable;

	static {
		// This Context must resolve before the class is first used, since every radius below
		// depends on its density.
		float density = ServiceLocator.resolve(Context.class).getResources().getDisplayMetrics().density;
		unitPixel = (int) (density * 1.f);
		shadowSize = (int) (density * 12.f);
		outerBlurLarge = new BlurMaskFilter(12.f * density,
				BlurMaskFilter.Blur.OUTER);
		outerBlurMedium = new BlurMaskFilter(density * 6.f,
				BlurMaskFilter.Blur.OUTER);
		outerBlurSmall = new BlurMaskFilter(density * 2.f,
				BlurMaskFilter.Blur.OUTER);
		outerBlurTiny = new BlurMaskFilter(density * 1.f,
				BlurMaskFilter.Blur.OUTER);
		innerBlurMedium = new BlurMaskFilter(density * 6.f,
				BlurMaskFilter.Blur.NORMAL);
		innerBlurSmall = new BlurMaskFilter(4.f * density,
				BlurMaskFilter.Blur.NORMAL);
		innerBlurTiny = new BlurMaskFilter(density * 2.f,
				BlurMaskFilter.Blur.NORMAL);
		clipTable = createClipTable(0, 200);
	}

	ShadowRenderer() {
		shadowPaint.setFilterBitmap(true);
		shadowPaint.setAntiAlias(true);

		blurPaint.setFilterBitmap(true);
		blurPaint.setAntiAlias(true);

		// DST_OUT removes destination pixels wherever the drawn source is opaque, so this paint
		// cuts shapes out.
		eraserPaint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.DST_OUT));
		eraserPaint.setFilterBitmap(true);
		eraserPaint.setAntiAlias(true);

		clipPaint.setMaskFilter(createClipTable(100, 255));
	}

	/**
	 * Draw shadow along an altered alpha bitmap, which will be replace .
	 * 
	 * @param bitmap
	 *            the bitmap in which it will be draw shadow along the alpha
	 *            value.
	 * @param bitmapCanvas
	 *            the canvas of bitmap, the bitmap should be attached to this
	 *            canvas.
	 * @param shadowColor
	 *            the ARGB_8888 color of shadow.
	 */
	final void drawShadow(Bitmap bitmap, Canvas bitmapCanvas, int shadowColor) {
		Bitmap alphaMap = bitmap.extractAlpha(clipPaint != null ? clipPaint
				: clipPaint, offset);

		blurPaint.setMaskFilter(outerBlurLarge);
		int[] offset1 = new int[2];
		// An OUTER blur keeps only the halo outside the shape. Each offset array records how far
		// its blurred bitmap reaches left and up, as negative values, and is used to place that
		// bitmap back.
		Bitmap lightBitmap = alphaMap.extractAlpha(blurPaint, offset1);

		blurPaint.setMaskFilter(outerBlurSmall);
		int[] offset3 = new int[2];
		Bitmap lightBitmap2 = alphaMap.extractAlpha(blurPaint, offset3);

		// Create inner shadow
		bitmapCanvas.setBitmap(alphaMap);
		// SRC_OUT with opaque black inverts the mask in place: transparent pixels become opaque
		// and the shape becomes transparent.
		bitmapCanvas.drawColor(0xff000000, PorterDuff.Mode.SRC_OUT);

		blurPaint.setMaskFilter(innerBlurMedium);
		int[] offset2 = new int[2];
		// Blurring the inverted mask spreads it into the shape's interior.
		Bitmap innerShadowMap = alphaMap.extractAlpha(blurPaint, offset2);

		bitmapCanvas.setBitmap(innerShadowMap);
		// Cutting out the inverted mask at its own position keeps only the blur inside the shape.
		// The strips left of and above the mask's bounds are erased too.
		bitmapCanvas.drawBitmap(alphaMap, -offset2[0], -offset2[1],
				eraserPaint);
		bitmapCanvas.drawRect(0, 0, -offset2[0], innerShadowMap.getHeight(),
				eraserPaint);
		bitmapCanvas.drawRect(0, 0, innerShadowMap.getWidth(), -offset2[1],
				eraserPaint);

		// Draw shadow
		bitmapCanvas.setBitmap(bitmap);
		// The bitmap's own pixels are discarded here, so only the shadow remains.
		bitmapCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		shadowPaint.setColor(shadowColor);
		// Each alpha mask is drawn tinted with shadowPaint's color at its recorded offset.
		bitmapCanvas.drawBitmap(innerShadowMap, offset2[0], offset2[1],
				shadowPaint);
		bitmapCanvas.drawBitmap(lightBitmap, offset1[0], offset1[1],
				shadowPaint);

		shadowPaint.setColor(0x00000000);
		bitmapCanvas.drawBitmap(lightBitmap2, offset3[0], offset3[1],
				shadowPaint);

		// Detaches the canvas from the bitmap on API 14 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			bitmapCanvas.setBitmap(null);

		// Frees only the intermediates; the bitmap and canvas stay with the caller.
		lightBitmap2.recycle();
		lightBitmap.recycle();
		innerShadowMap.recycle();
		alphaMap.recycle();
	}

}
