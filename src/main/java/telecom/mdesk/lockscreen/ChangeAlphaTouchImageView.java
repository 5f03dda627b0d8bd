/*
 * Turns a horizontal swipe on an image into an unlock gesture drawn as a black gradient.
 * onTouchEvent moves the gradient endpoints and calls invalidate, and onDraw paints the gradient
 * over the whole view with an XOR paint. The pull listener gets the swipe distance, and on release
 * everything resets and LockScreenAction.onUnlock fires for a long enough swipe.
 */
package telecom.mdesk.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import telecom.mdesk.view.LockScreenAction;

public class ChangeAlphaTouchImageView extends ImageView {

	private float startX;
	private float startY;
	private int startAlpha = 0;
	private float endX;
	private float endY;
	/**
	 * 0 at rest makes the gradient fully transparent; moves set it to 255 so the end point is
	 * opaque black.
	 */
	private int endAlpha = 0;
	private Paint paint;
	private float touchDownX;
	private DealTouchListener dealTouchListener;

	private LockScreenAction lockscreenAction;
	
	private ValueListener pullToMoveListener;

	public ChangeAlphaTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public ChangeAlphaTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint(){
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		Shader mShader = new LinearGradient(startX , startY, endX , endY,
				new int[] { Color.argb(startAlpha, 0, 0, 0),Color.argb(endAlpha, 0, 0, 0) },
				new float[] { 0, 1 }, Shader.TileMode.CLAMP );
		paint.setShader(mShader);
		int left = 0;
		int top = 0;
		int right = getWidth();
		int bottom = getHeight();				
		Rect rect = new Rect(left, top, right, bottom);
		canvas.drawRect(rect, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			if(dealTouchListener != null){
				dealTouchListener.onTouchDown();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			endAlpha = 255;
			float tmpx = event.getX();
			// Swipe right: startX is 1.5 times the distance, e.g. down at 100 and now at 300 gives
			// 300, with the opaque end at the bottom-left corner.
			if (tmpx > touchDownX) {
				startX = (int) ((tmpx - touchDownX )*1.5);
				startY =  getHeight()-  getHeight() / getWidth()
						* startX+ (int) (startX/1.2);
				endX = 0;
				endY = getHeight();
			} else {
				// Swipe left mirrors this from the right edge: width 720, down at 500, now at 400
				// gives startX 570, with the opaque end at the bottom-right.
				startX = getWidth() - (int) ((touchDownX - tmpx )*1.5);
				startY = getHeight() -  getHeight() / getWidth()
						* (int) ((touchDownX - tmpx )*1.5)+ (int) ((touchDownX - tmpx ) *1.5/1.2);
				endX = getWidth();
				endY = getHeight();
			}
			if(pullToMoveListener != null){
				float len = Math.abs(tmpx - touchDownX);
				pullToMoveListener.onValueChanged(len);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Either direction unlocks once the travel exceeds half the width, e.g. more than 360
			// px on a 720 px view.
			boolean isUnlock = Math.abs(touchDownX - event.getX()) > getWidth() / 2;
			endAlpha = 0;
			startX = 0;
			startY = 0;
			endX = 0;
			endY = 0;
			touchDownX = 0;
			invalidate();
			if(pullToMoveListener != null){
				pullToMoveListener.onValueChanged(0);
			}
			if(isUnlock){
				if(lockscreenAction!=null){
					lockscreenAction.onUnlock();
				}
			}
			break;
		}
		// Consuming every event, DOWN included, is what keeps the following MOVE and UP events
		// coming to this view.
		return true;
	}

	public void setLockscreenAction(LockScreenAction lockscreenAction) {
		this.lockscreenAction = lockscreenAction;
	}
	
	public void setDealTouchListener(DealTouchListener dealTouchListener) {
		this.dealTouchListener = dealTouchListener;
	}
	
	public void setPullToMoveListener(ValueListener pullToMoveListener) {
		this.pullToMoveListener = pullToMoveListener;
	}
}
