package telecom.mdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that performs its own long click while a child takes the touch: a press held for
 * the long-press timeout runs LongClickChecker, and once it has fired the rest of the gesture is
 * taken from the children.
 */
public class LongClickTranserFrameLayout extends FrameLayout {
	boolean hasPerformedLongPress;
	private final LongClickChecker checker = new LongClickChecker(this);

	public LongClickTranserFrameLayout(Context context) {
		super(context);
	}

	public LongClickTranserFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (hasPerformedLongPress) {
			hasPerformedLongPress = ev.getAction() != MotionEvent.ACTION_DOWN;
			if (hasPerformedLongPress) {
				return true;
			}
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			checker.snapshotAttachCount();
			postDelayed(checker, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(checker);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}
}
