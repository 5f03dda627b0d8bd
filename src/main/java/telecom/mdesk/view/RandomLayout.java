package telecom.mdesk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Random;

/**
 * Places its children (the hot words) at random spots, none overlapping another. A child that
 * finds no free spot after some tries is left out of the layout (laid out empty).
 */
public class RandomLayout extends ViewGroup {
	private static final int TRIES = 30;
	private final Random random = new Random();

	public RandomLayout(Context context) {
		super(context);
	}

	public RandomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, childSpec);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int height = b - t - getPaddingTop() - getPaddingBottom();
		ArrayList<Rect> placed = new ArrayList<Rect>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = Math.min(child.getMeasuredWidth(), Math.max(width, 0));
			int h = child.getMeasuredHeight();
			Rect spot = null;
			for (int n = 0; n < TRIES && spot == null && h <= height; n++) {
				int x = getPaddingLeft() + random.nextInt(width - w + 1);
				int y = getPaddingTop() + random.nextInt(height - h + 1);
				Rect candidate = new Rect(x, y, x + w, y + h);
				spot = candidate;
				for (Rect other : placed) {
					if (Rect.intersects(other, candidate)) {
						spot = null;
						break;
					}
				}
			}
			if (spot == null) {
				child.layout(0, 0, 0, 0);
			} else {
				placed.add(spot);
				child.layout(spot.left, spot.top, spot.right, spot.bottom);
			}
		}
	}
}
