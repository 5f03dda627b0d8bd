package telecom.mdesk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with an optional badge drawn over its top right corner, moved in by the two
 * paddings.
 */
public class CounterTextView extends TextView {
	protected Drawable annotationDrawable;
	protected int annotationPaddingHorizontal;
	protected int annotationPaddingVertical;

	public CounterTextView(Context context) {
		super(context);
	}

	public CounterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CounterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setAnnotationDrawableRes(int resId) {
		setAnnotationDrawable(resId == 0 ? null : getResources().getDrawable(resId));
	}

	public final void setAnnotationDrawable(Drawable drawable) {
		if (annotationDrawable != drawable) {
			annotationDrawable = drawable;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable d = annotationDrawable;
		if (d != null) {
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			int right = getWidth() - annotationPaddingHorizontal;
			int top = annotationPaddingVertical;
			d.setBounds(right - w, top, right, top + h);
			d.draw(canvas);
		}
	}
}
