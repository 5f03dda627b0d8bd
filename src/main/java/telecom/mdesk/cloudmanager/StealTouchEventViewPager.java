package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off: while stealing is on, touch events go to the page
 * content and the pager does not turn.
 */
public class StealTouchEventViewPager extends ViewPager {
	boolean stealTouchEvent;

	public StealTouchEventViewPager(Context context) {
		super(context);
	}

	public StealTouchEventViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setStealTouchEvent(boolean steal) {
		stealTouchEvent = steal;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !stealTouchEvent && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !stealTouchEvent && super.onTouchEvent(ev);
	}
}
