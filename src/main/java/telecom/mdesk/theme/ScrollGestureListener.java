package telecom.mdesk.theme;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyScrollView scrollView;
	
	ScrollGestureListener(MyScrollView myScrollView) {
		super();
		this.scrollView = myScrollView;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// Calculating the scrolling distance in both x-axis and
		// y-axis.Returning true for vertical scrolling and false for
		// horizontal scrolling.
		boolean returnValue = false;
		// Until either axis passes 10 px, distances accumulate and false is returned. After that,
		// true means vertical movement dominates, e.g. dx 4 and dy 12 give true.
		if (this.scrollView.scrollDx > 10 || this.scrollView.scrollDy > 10) {
			returnValue = this.scrollView.scrollDx < this.scrollView.scrollDy;
		} else {
			this.scrollView.scrollDx += Math.abs(distanceX);
			this.scrollView.scrollDy += Math.abs(distanceY);
		}

		return returnValue;
	} 
}
