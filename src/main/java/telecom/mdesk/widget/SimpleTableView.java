package telecom.mdesk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a table of equal-width columns, row by row, each row as tall as its
 * tallest child. Children past columns * rows are not shown.
 */
public class SimpleTableView extends ViewGroup {
	int columns = 4;
	int rows = 2;

	public SimpleTableView(Context context) {
		super(context);
	}

	public SimpleTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDimensions(int columns, int rows) {
		this.columns = Math.max(1, columns);
		this.rows = Math.max(1, rows);
		requestLayout();
	}

	public final LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(getContext());
	}

	private int shownCount() {
		long max = (long) columns * rows;
		return (int) Math.min(getChildCount(), max);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = getPaddingTop() + getPaddingBottom();
		int rowHeight = 0;
		int count = shownCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (i % columns == columns - 1 || i == count - 1) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / columns;
		int top = getPaddingTop();
		int rowHeight = 0;
		int count = shownCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int col = i % columns;
			int left = getPaddingLeft() + col * cellWidth;
			child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (col == columns - 1) {
				top += rowHeight;
				rowHeight = 0;
			}
		}
		for (int i = count; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, 0, 0);
		}
	}
}
