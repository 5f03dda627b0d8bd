/*
 * View that draws one drawable as an underline for one of itemCount equal slots. onMeasure splits
 * the inner width into slots separated by itemSpacing, and onDraw sizes the drawable to one slot
 * plus spacing at the left padding. Horizontal placement comes from the view's scroll offset,
 * which computeScroll advances from the Scroller until it finishes and then commits
 * pendingPosition as currentPosition.
 */
package telecom.mdesk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import telecom.mdesk.StyleableResources;

public class UnderlineIndicator extends View {
	int itemCount;
	int itemWidth;
	int currentPosition;
	/**
	 * -1 means no position change is waiting.
	 */
	int pendingPosition =- 1;
	int itemSpacing;
	Drawable itemDrawable;
	Scroller scroller;
	int scrollDuration;
	
	public UnderlineIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Styleable indices: 0 is the drawable, 1 the item count (default 1), 2 the start position
		// (default 0), 3 the spacing in pixels (default 0) and 4 the scroll duration (default
		// 200).
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.UnderlineIndicator, defStyle, 0);
		itemDrawable = a.getDrawable(0);
		itemCount = a.getInteger(1, 1);
		itemSpacing = a.getDimensionPixelSize(3, 0);
		currentPosition = a.getInteger(2, 0);
		scrollDuration = a.getInteger(4, 200);
		
		scroller = new Scroller(context);
		
		a.recycle();
	}

	public UnderlineIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		if(scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
		else if(pendingPosition != -1) {
			currentPosition = pendingPosition;
			pendingPosition = -1;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int height = getHeight() - top - getPaddingBottom();
		int spacing = itemSpacing;
		
		// Interior slots get spacing on both sides. With itemSpacing 10 and three items, position
		// 1 draws itemWidth + 20, while positions 0 and 2 draw itemWidth + 10.
		if(currentPosition > 0 && currentPosition < itemCount - 1) {
			spacing = itemSpacing * 2;
		}
		
		if(itemDrawable == null) {
			return;
		}
		
		itemDrawable.setBounds(left, top, left + itemWidth + spacing, top + height);
		
		// On API level 10 and lower, a ColorDrawable is clipped to its bounds before drawing.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 && itemDrawable instanceof ColorDrawable) {
			canvas.clipRect(itemDrawable.getBounds());
		}
		
		itemDrawable.draw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Example: measured width 300, no padding, spacing 10 and three items gives (300 - 20) / 3
		// = 93. Zero items gives 0, which avoids dividing by zero.
		itemWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - itemSpacing * (itemCount - 1);
		itemWidth = itemCount > 0 ? itemWidth / itemCount : 0;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state must be an IndicatorSavedState; requestLayout recomputes itemWidth for the
		// restored count.
		IndicatorSavedState savedState = (IndicatorSavedState)state;
		super.onRestoreInstanceState(savedState.getSuperState());
		itemCount = savedState.itemCount;
        currentPosition = savedState.currentPosition;
        requestLayout();
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
        IndicatorSavedState ss = new IndicatorSavedState(superState);
        ss.itemCount = itemCount;
        ss.currentPosition = currentPosition;
        return ss;
	}
	
	public void setItemColor(int color) {
		if(itemDrawable instanceof ColorDrawable) {
			((ColorDrawable)itemDrawable).setColor(color);
		}
		else {
			setItemDrawable(new ColorDrawable(color));
		}
	}
	
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
		requestLayout();
	}
	
	public void setItemDrawable(Drawable drawable) {
		if(itemDrawable != null) {
			// Detaches the old drawable so it no longer calls back into this view.
			itemDrawable.setCallback(null);
			unscheduleDrawable(itemDrawable);
		}
		this.itemDrawable = drawable;
		invalidate();
	}
}
