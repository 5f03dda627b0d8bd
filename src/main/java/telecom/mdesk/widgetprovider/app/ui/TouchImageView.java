/*
 * Zoomable, draggable image view that draws its bitmap itself through a transform matrix. A
 * one-finger drag translates that matrix, and a two-finger pinch scales it about the fingers'
 * midpoint. Each step is first applied to a scratch matrix and kept only while isOutOfBounds
 * accepts it. A release that moved less than 5 pixels finishes the hosting activity with the zoom
 * transition. The bitmap comes from the default image, setImageBitmap or the load callback.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;
import android.view.MotionEvent;

import telecom.mdesk.widgetprovider.AnimRes;

public class TouchImageView extends RemoteImageView implements BitmapLoadListener {
	/**
	 * Gesture state: 0 idle, 1 one-finger drag, 2 two-finger pinch.
	 */
	int mode;
	float startX;
	float startY;
	float oldDist;
	float rotation;

	PointF midPoint;
	
	/**
	 * matrix is what onDraw uses; startMatrix snapshots it at gesture start, and workMatrix holds
	 * the candidate for the current move.
	 */
	Matrix matrix;
	Matrix startMatrix;
	Matrix workMatrix;
	
	Bitmap bitmap;
	
	int viewWidth;
	int viewHeight;
	
	boolean outOfBounds;
	/**
	 * Must be an Activity, because a tap casts it to finish the screen.
	 */
	Context activityContext;

	
	protected TouchImageView(Context context) {
		super(context);
		activityContext = context;
		matrix = new Matrix();
		startMatrix = new Matrix();
		workMatrix = new Matrix();
		midPoint = new PointF();
	}

	/**
	 * Maps the four bitmap corners through workMatrix (x' = a*x + b*y + tx, y' = c*x + d*y + ty).
	 * It rejects the transform if the top edge is shorter than a third or longer than three times
	 * the view width. It also rejects it if all corners lie in the left, right, top or bottom
	 * third of the view. Example: view width 900 and bitmap width 600 at scale 0.4 give a top edge
	 * of 240, below the limit of 300, so the step is rejected.
	 */
	private boolean isOutOfBounds() {		
		boolean j = false;
		float[] b = new float[9];
		workMatrix.getValues(b);
		
		float leftTopP1X = b[0] * 0F + b[1] * 0F + b[2];
		float leftTopP1Y = b[3] * 0F + b[4] * 0F + b[5];
		
		float rightTopP2X = b[0] * bitmap.getWidth() + b[1] * 0F + b[2];
		float rightTopP2Y = b[3] * bitmap.getWidth() + b[4] * 0F + b[5];
		
		float leftBottomP3X = b[0] * 0F + b[1] * bitmap.getHeight() + b[2];
		float leftBottomP3Y = b[3] * 0F + b[4] * bitmap.getHeight() + b[5];
		
		float rightBottomP4X = b[0] * bitmap.getWidth() + b[1] * bitmap.getHeight() + b[2];
		float rightBottomP4Y = b[3] * bitmap.getWidth() + b[4] * bitmap.getHeight() + b[5];
				
		
		double long1 = Math.sqrt((leftTopP1X - rightTopP2X) * (leftTopP1X - rightTopP2X) + (leftTopP1Y - rightTopP2Y) * (leftTopP1Y - rightTopP2Y));
				
		// The thirds use integer division, so a width of 1000 gives limits of 333 and 666.
		if(long1 < viewWidth / 3 || long1 > viewWidth * 3) {
			j = true; 
		}
		else if(leftTopP1X < viewWidth / 3
				&& rightTopP2X < viewWidth / 3
				&& leftBottomP3X < viewWidth / 3
				&& rightBottomP4X < viewWidth / 3
				) {
			j = true; 
		}
		else if(leftTopP1X > viewWidth * 2 / 3
				&& rightTopP2X > viewWidth * 2 / 3
				&& leftBottomP3X > viewWidth * 2 / 3
				&& rightBottomP4X > viewWidth * 2 / 3
				) {
			j = true; 
		}
		
		/** vertical */
		else if(leftTopP1Y < viewHeight / 3
				&& rightTopP2Y < viewHeight / 3
				&& leftBottomP3Y < viewHeight / 3
				&& rightBottomP4Y < viewHeight / 3
				) {
			j = true; 
		}
		else if(leftTopP1Y > viewHeight * 2 / 3
				&& rightTopP2Y > viewHeight * 2 / 3
				&& leftBottomP3Y > viewHeight * 2 / 3
				&& rightBottomP4Y > viewHeight * 2 / 3
				) {
			j = true; 
		}
		
		return j;
	}
	
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Returns the distance between the first two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so secondary pointer events match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = 1;
			// View size is sampled at each touch down for the bounds check.
			viewWidth = getWidth();
			viewHeight = getHeight();
			startX = event.getX();
			startY = event.getY();
			startMatrix.set(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Only a gesture still in drag mode counts as a tap, because a pinch sets mode 2 and
			// its pointer-up resets it to 0. A move of 3 px across and 4 px down gives a bias of 5
			// and counts as a drag, so it does not close.
			if(mode == 1) {
				float downX = startX;
				float downY = startY;
				float upX = event.getX();
				float upY = event.getY();
				double bias = Math.sqrt(((upX - downX) * (upX - downX)) + ((upY - downY) * (upY - downY)));
				boolean dragging = 5 <= bias;
				if(!dragging) {
					((Activity)activityContext).finish();
					((Activity)activityContext).overridePendingTransition(
						AnimRes.boutique_app_zoom_enter1, 
						AnimRes.boutique_app_zoom_exit);
				}
			}
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = 2;
			oldDist = spacing(event);
			double deltaX = event.getX(0) - event.getX(1);
			double deltaY = event.getY(0) - event.getY(1);
			double radians = Math.atan2(deltaY, deltaX);
			rotation = (float) Math.toDegrees(radians);
			// Snapshots the matrix so each move scales relative to the pinch start instead of
			// compounding.
			startMatrix.set(matrix);
			float midX = (event.getX(0) + event.getX(1)) / 2;
			float midY = (event.getY(0) + event.getY(1)) / 2;
			midPoint.set(midX, midY);

			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 2) {
				workMatrix.set(startMatrix);
				// The current finger distance over the starting distance: fingers that go from 200
				// to 300 pixels apart give 1.5.
				float scale = spacing(event) / oldDist;
				workMatrix.postScale(scale, scale, midPoint.x, midPoint.y); // 注：必须先缩放，否则缩小到一定比例后就不能再缩小了
				outOfBounds = isOutOfBounds();
				// A rejected step leaves matrix unchanged, so the image stays at the last accepted
				// state until the gesture comes back in range.
				if (!outOfBounds) {
					matrix.set(workMatrix);
					invalidate();
				}
			} else if (mode == 1) {
				workMatrix.set(startMatrix);
				// The offset is measured from the touch-down point and applied to the snapshot, so
				// moves do not accumulate.
				workMatrix.postTranslate(event.getX() - startX, event.getY()
						- startY);
				outOfBounds = isOutOfBounds();
				outOfBounds = isOutOfBounds();
				if (!outOfBounds) {
					matrix.set(workMatrix);
					invalidate();
				}
			}
			break;
		}
		// Consumes every event, so this view receives the whole gesture.
		return true;
	}

	/**
	 * Renders the drawable into a bitmap at its intrinsic size, because onDraw only draws that
	 * bitmap. Opaque drawables use RGB_565 and others use ARGB_8888.
	 */
	@Override
	public void setDefaultImage(Integer res) {
		
		Drawable d = super.getResources().getDrawable(res);
		
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();

		Bitmap.Config config = Bitmap.Config.RGB_565;
		if (d.getOpacity() != PixelFormat.OPAQUE)
			config = Bitmap.Config.ARGB_8888;

		Bitmap bitmap = Bitmap.createBitmap(width, height, config);

		Canvas canvas = new Canvas(bitmap);

		d.setBounds(0, 0, width, height);
		d.draw(canvas);
		
		this.bitmap = bitmap;
		super.setDefaultImage(res);
		this.invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
		invalidate();
	}
	
	/**
	 * Draws only the bitmap through matrix and skips super, so ImageView's own drawable and scale
	 * type are not drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		if (bitmap != null) {
			canvas.save();
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.restore();
		}
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		// Goes through setImageBitmap so the stored bitmap, the ImageView image and the redraw
		// stay in step.
		this.bitmap = bitmap;
		this.setImageBitmap(this.bitmap);
	}
	
}
