package telecom.mdesk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pager of item grids (ItemPagerAdapter fills it): each page holds rowCount x columnCount item
 * views; selectedIndex marks the selected item.
 */
public class AddItemsView extends ViewPager {
	int rowCount = 3;
	int columnCount = 4;
	int selectedIndex = -1;

	public AddItemsView(Context context) {
		super(context);
	}

	public AddItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A new, empty page: rows of columnCount cells, filled in order. */
	ViewGroup getPageView() {
		return new GridPage(getContext(), columnCount);
	}

	ViewGroup.LayoutParams getPageLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	ViewGroup.LayoutParams getDefaultItemLayoutParams() {
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
	}

	/** A vertical list of rows; each added view goes into the current row, a new row every columns views. */
	static final class GridPage extends LinearLayout {
		private final int columns;
		private LinearLayout row;

		GridPage(Context context, int columns) {
			super(context);
			this.columns = columns;
			setOrientation(VERTICAL);
		}

		@Override
		public void addView(android.view.View child, ViewGroup.LayoutParams params) {
			if (row == null || row.getChildCount() >= columns) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				super.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						0, 1f));
			}
			row.addView(child, params);
		}
	}
}
