/*
 * Lock screen panel that the user pushes upward to unlock. Touch moves scroll the content with the
 * finger, and release starts a Scroller animation either off the top or back to rest.
 * computeScroll drives that animation frame by frame and posts LockScreenAction.onUnlock once a
 * dismiss animation ends. cancelDismiss lets LockScreenWindow.hide clear message 0 from, and
 * pause, the ClockHandler given through setHanlder.
 */
package telecom.mdesk.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import telecom.mdesk.utils.Logger;
import telecom.mdesk.view.LockScreenAction;

public class PushLockScreenView extends RelativeLayout {

	private ClockHandler handler;
	private Scroller scroller;
	private float downY;

	/**
	 * How far the content is pushed up, in pixels; never negative during a drag.
	 */
	private int pullOffset;
	private int lastScrollY;
	private boolean animating;
	private boolean dismissPending;
	private int screenHeight;

	private DealTouchListener dealTouchListener;
	
	private boolean touchEnabled = true;

	public PushLockScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PushLockScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PushLockScreenView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display displayInfo = wm.getDefaultDisplay();
		screenHeight = displayInfo.getHeight();
	}

	@Override
	public void computeScroll() {

		if (scroller.computeScrollOffset()) {
			// The scroller runs from 0 to the target dy and each frame applies the negated step,
			// so a dismiss with pullOffset 600 and height 1920 scrolls from 600 up to 1920, fully
			// off the top.
			scrollBy(0, lastScrollY - scroller.getCurrY());
			lastScrollY = scroller.getCurrY();
			postInvalidate();
		} else if (animating) {
			pullOffset = lastScrollY = 0;
			animating = false;
			if (dismissPending) {
				// Posting runs onUnlock after the current draw pass instead of inside
				// computeScroll.
				post(new Runnable() {
					@Override
					public void run() {
						if(lockscreenAction!=null){
							lockscreenAction.onUnlock();
						}
					}
				});
			}
		}
		super.computeScroll();
	}

	/**
	 * 移除处理器中待处理的消息并将其暂停
	 */
	public final void cancelDismiss() {
		if (handler != null) {
			handler.removeMessages(0);
			handler.pause();
		}
	}

	LockScreenAction lockscreenAction;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downY = event.getY();
			if(dealTouchListener != null){
				dealTouchListener.onTouchDown();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!animating) {
				float curY = event.getY();
				// Upward finger movement gives a positive dY; downY is updated on every move so dY
				// is the step since the last event.
				int dY = (int) (downY - curY);
				pullOffset += dY;
				if (pullOffset < 0) {
					pullOffset = 0;
					scrollTo(0, 0);// 滚动到0
				} else {
					scrollBy(0, dY);
				}
				downY = curY;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (!animating) {
				// Pushing past a quarter of the screen height, e.g. 480 px on a 1920 px screen,
				// animates a dismiss; otherwise the content springs back to 0.
				if (pullOffset > screenHeight / 4) {
					dismissPending = true;
					animating = true;
					int startY = 0;
					int endY = pullOffset - this.getHeight();
					scroller.startScroll(0, startY, 0, endY);
				} else {
					animating = true;
					int startY = 0;
					int endY = pullOffset;
					scroller.startScroll(0, startY, 0, endY);
				}
				invalidate(); // 使一个视图无效，并要求它稍后再作画。
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			Logger.info("msg", "action_cancel...");
			if (!animating) {
				animating = true;
				int startY = 0;
				int endY = pullOffset;
				scroller.startScroll(0, startY, 0, endY);
				invalidate();
			}
			break;
		}
		}

		return true;
	}

	public void setLockscreenAction(LockScreenAction lockscreenAction) {
		this.lockscreenAction = lockscreenAction;
	}
	
	public void setDealTouchListener(DealTouchListener dealTouchListener) {
		this.dealTouchListener = dealTouchListener;
	}

	public void setHanlder(ClockHandler handler) {
		this.handler = handler;
	}
}
