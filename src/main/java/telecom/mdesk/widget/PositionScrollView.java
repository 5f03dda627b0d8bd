/*
 * Scroll view that re-applies a stored vertical offset after each layout and never intercepts
 * touches when its content fits.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class PositionScrollView extends ScrollView {
	public PositionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PositionScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(getChildCount() == 0) return false;
		View v = getChildAt(0);
		// Content that fits cannot scroll, so touches stay with the child.
		if(v.getHeight() <= getHeight()) return false;
		
		return super.onInterceptTouchEvent(ev);
	}

	private int scrollPos;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(0, scrollPos);
	}
	
	/**
	 * Only stores the offset; onLayout applies it at the next layout pass.
	 */
	public void setScrollToPos(int pos) {
		scrollPos = pos;
	}
	
}
