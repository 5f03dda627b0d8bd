package telecom.mdesk.widgetprovider.app.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The gestures of a V2CellAdapterView: a drag scrolls (damped past the ends), a fling scrolls on,
 * a tap clicks the touched button (or presses the row), and letting go springs back into bounds.
 */
final class QListener extends GestureDetector.SimpleOnGestureListener {
	final V2CellAdapterView view;

	QListener(V2CellAdapterView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (!view.scroller.isFinished()) {
			view.scroller.abortAnimation();
		}
		View row = V2CellAdapterView.access$3400(view, (int) e.getX(), (int) e.getY());
		if (row != null) {
			view.pressedView = row;
			row.setPressed(true);
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		V2CellAdapterView.access$3700(view);
		view.scrollTo(view.getScrollX(), V2CellAdapterView.access$3300(view, view.getScrollY(), distanceY));
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		V2CellAdapterView.access$3700(view);
		view.scroller.fling(view.getScrollX(), view.getScrollY(), 0, (int) -velocityY, 0, 0, 0, Math.max(0, view.computeVerticalScrollRange() - view.getHeight() + view.getPaddingTop() + view.getPaddingBottom()));
		view.invalidate();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		V2CellAdapterView.access$3700(view);
		View row = V2CellAdapterView.access$3400(view, (int) e.getX(), (int) e.getY());
		if (row == null) {
			return false;
		}
		View touched = V2CellAdapterView.access$3600(view, row, (int) e.getX() + view.getScrollX(), (int) e.getY() + view.getScrollY());
		if (touched != null) {
			return touched.performClick();
		}
		return row.performClick();
	}

	/** The finger left the screen: springs back when pulled out of bounds. */
	boolean onTouchReleased() {
		V2CellAdapterView.access$3700(view);
		V2CellAdapterView.access$4700(view);
		return false;
	}
}
