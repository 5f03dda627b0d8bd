/*
 * Splits a menu into pages of a fixed size and shows each page as a child view, laid side by side
 * horizontally, each as wide as the pager. Construction reads the page size and two page layouts
 * from XML attributes, then creates a MenuPagerAdapter that holds the split pages, the inflater
 * and the current page layout. setMenu fills the adapter and rebuildPages turns its pages into
 * children. setMenuLayoutType chooses icon or list pages and rebuilds through the adapter.
 */
package telecom.mdesk.iconmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.StyleableResources;
import telecom.mdesk.menu.OptionsMenu;

public class MenuPager extends ViewGroup {
	
	// 1: icon layout, 2: list layout
	int layoutType = 1;
	
	int columns;
	
	int rows;
	
	MenuPagerAdapter adapter;
	
	/**
	 * setMenu posts this so that another layout pass runs after the current message.
	 */
	Runnable relayoutRunnable = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};
	
	public MenuPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public MenuPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs == null) {
			throw new NullPointerException();
		}
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.MenuPager);
		// The page size defaults to 4 columns by 2 rows, giving 8 items per page when the
		// attributes are absent.
		int columns = a.getInt(2, 4);
		int rows = a.getInt(3, 2);
		
		int iconLayoutId = a.getResourceId(0, 0);
		if (iconLayoutId == 0) {
			throw new IllegalArgumentException("menu page layout not specified");
		}
		// From here on, the field columns holds the icon page layout id and the field rows holds
		// the list page layout id; the page's column and row counts live only in the adapter.
		this.columns = iconLayoutId;
		
		iconLayoutId = a.getResourceId(1, 0);
		if (iconLayoutId == 0) {
			throw new IllegalArgumentException("menu page layout not specified");
		}
		this.rows = iconLayoutId;
		
		a.recycle();
		
		MenuPagerAdapter pagerAdapter = new MenuPagerAdapter(this, context, columns, rows);
		// setLayoutRes runs before setAdapter, so the rebuildPages call it triggers finds no
		// adapter and only clears the children.
		pagerAdapter.setLayoutRes(this.columns);
		setAdapter(pagerAdapter);
	}

	public final void rebuildPages() {
		removeAllViewsInLayout();
		if (this.adapter != null) {
			MenuPagerAdapter pagerAdapter = this.adapter;
			int count = pagerAdapter.pages != null ? pagerAdapter.pages.size() : 0;
			for (int i = 0; i < count; i++) {
				List<MenuItem> items = pagerAdapter.pages.get(i);
				View page = pagerAdapter.inflater.inflate(pagerAdapter.layoutRes, this, false);
				((AnimRes) page).setDimensions(pagerAdapter.columns, pagerAdapter.rows);
				((AnimRes) page).setMenuItems(items);
				addView(page);
			}
		}
	}

	public final void setMenu(Menu menu) {
		int start = 0;
		MenuPagerAdapter pagerAdapter = this.adapter;
		if (menu != null) {
			ArrayList<List<MenuItem>> pages = new ArrayList<List<MenuItem>>();
			int columns = pagerAdapter.columns;
			int pageSize = pagerAdapter.rows * columns;
			if (menu instanceof OptionsMenu) {
				ArrayList<MenuItem> items = ((OptionsMenu) menu).getItems();
				int size = items.size();
				// Slices the item list into consecutive subList views without checking visibility.
				// For example, 10 items at 8 per page give subList(0,8) and then subList(8,10);
				// the loop stops when count reaches 0.
				for (int count = Math.min(size, pageSize); count > 0; count = Math.min(size - start, pageSize)) {
					pages.add(items.subList(start, start + count));
					start += count;
				}
			} else {
				// Split the visible items into pages of columns * rows
				int size = menu.size();
				ArrayList<MenuItem> page = null;
				for (int i = 0; i < size; i++) {
					if (page == null) {
						page = new ArrayList<MenuItem>(pageSize);
					}
					MenuItem item = menu.getItem(i);
					// Hidden items are skipped and take no slot, so every full page holds pageSize
					// visible items.
					if (item.isVisible()) {
						page.add(item);
						if (page.size() == pageSize) {
							pages.add(page);
							page = null;
						}
					}
				}
				// Keeps a final partial page, but never an empty one.
				if (page != null && page.size() > 0) {
					pages.add(page);
				}
			}
			pagerAdapter.pages = pages;
		} else {
			pagerAdapter.pages = null;
		}
		pagerAdapter.pager.rebuildPages();
		post(relayoutRunnable);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childCount = getChildCount();
		if (childCount > 0) {
			int x = 0;
			int height = bottom - top;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				// Each page fills the full height and starts where the previous one ended; with a
				// 480-pixel-wide pager, the second page spans 480 to 960.
				child.layout(x, 0, child.getMeasuredWidth() + x, height);
				x += child.getMeasuredWidth();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == View.MeasureSpec.UNSPECIFIED) {
			// Pages are measured at exactly the pager's width, so the pager needs a bounded width
			// to pass on.
			throw new RuntimeException("MenuPager width cannot have UNSPECIFIED dimensions");
		}
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		int childCount = getChildCount();
		if (heightMode != View.MeasureSpec.EXACTLY) {
			// Without an exact height, take the tallest page
			if (childCount > 0) {
				int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
				// Each page gets an unbounded height so that it reports its natural height; with
				// no children, the size from the spec is kept.
				int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				height = 0;
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					child.measure(childWidthSpec, childHeightSpec);
					if (height < child.getMeasuredHeight()) {
						height = child.getMeasuredHeight();
					}
				}
			}
		} else if (childCount > 0) {
			int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			int childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
			for (int i = 0; i < childCount; i++) {
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
			}
		}
		setMeasuredDimension(width, height);
	}

	public void setAdapter(MenuPagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void setMenuLayoutType(int type) {
		// Only a change of type reaches the adapter; types other than 1 and 2 are recorded but
		// switch no layout.
		if (layoutType != type) {
			layoutType = type;
			switch (type) {
			case 1:
				adapter.setLayoutRes(columns);
				break;
			case 2:
				adapter.setLayoutRes(rows);
				break;
			default:
				break;
			}
		}
	}
	
}
