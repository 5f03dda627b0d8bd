/*
 * Splits the items of a ViewProvider into ViewPager pages of columnCount times rowCount cells
 * shown by an AddItemsView. Each item view is tagged with its global index, page times cells per
 * page plus slot. The hit-test methods use that tag to find the views of the current page again.
 * They turn the touch point into window coordinates and compare it with each item's window bounds.
 */
package telecom.mdesk.widget;

import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class ItemPagerAdapter extends PagerAdapter {

	final AddItemsView addItemsView;

	/**
	 * Scratch buffers reused by the hit-test methods instead of allocating on each touch event.
	 */
	int[] location = new int[2];

	Rect bounds = new Rect();

	ViewProvider items = null;

	public ItemPagerAdapter(AddItemsView addItemsView) {
		this.addItemsView = addItemsView;
	}

	private int pageStart(int page) {
		// With 4 columns and 3 rows, page 2 starts at item 2 * 4 * 3 = 24.
		return page * addItemsView.columnCount * addItemsView.rowCount;
	}

	/**
	 * Needs items to be set. Returns the first item view on the current page that contains the
	 * touch point, or null.
	 */
	public final View findChildAt(MotionEvent event) {
		int currPage = addItemsView.getCurrentItem();
		int index = pageStart(currPage);
		int size = items.getCount();
		int count = addItemsView.columnCount * addItemsView.rowCount;
		int x = (int) event.getX(), y = (int) event.getY();
		for (int i = 0; i < count; i++, index++) {
			if (index >= size)
				return null;
			// Lookup matches by equals, so the boxed index finds the tag set in instantiateItem; a
			// slot with no view found is skipped.
			View pager = addItemsView.findViewWithTag(index);
			if (pager == null)
				continue;
			pager.getLocationInWindow(location);
			bounds.set(location[0], location[1],
					location[0] + pager.getWidth(), location[1]
							+ pager.getHeight());
			// location is overwritten only after bounds is built. Adding the pager's window offset
			// turns the event's local x and y into window coordinates.
			addItemsView.getLocationInWindow(location);
			if (bounds.contains(location[0] + x, location[1] + y))
				return pager;
		}
		return null;
	}

	public final ViewProvider getItems() {
		return items;
	}

	public final void setItems(ViewProvider items) {
		// The same provider does nothing; a new one triggers notifyDataSetChanged, which with
		// POSITION_NONE rebuilds every page.
		if (this.items == items)
			return;
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Calls performClick on each item of the current page whose bounds contain the touch point,
	 * stopping at the end of the items.
	 */
	public final void performClickAt(MotionEvent event) {
		int currPage = addItemsView.getCurrentItem();
		int index = pageStart(currPage);

		int size = items.getCount();
		int x = (int) event.getX(), y = (int) event.getY();
		int count = addItemsView.columnCount * addItemsView.rowCount;
		for (int i = 0; i < count; i++, index++) {
			if (index >= size)
				break;

			View item = addItemsView.findViewWithTag(index);
			if (item == null)
				continue;
			item.getLocationInWindow(location);
			bounds.set(location[0], location[1],
					location[0] + item.getWidth(), location[1]
							+ item.getHeight());
			addItemsView.getLocationInWindow(location);
			if (bounds.contains(location[0] + x, location[1] + y)) {
				item.performClick();
				ViewProvider touched = items;
			}
		}
	}

	public final void findTouchedItem(MotionEvent event) {
		int currPage = addItemsView.getCurrentItem();
		int index = pageStart(currPage);

		int size = items.getCount();
		int x = (int) event.getX(), y = (int) event.getY();
		int count = addItemsView.columnCount * addItemsView.rowCount;
		for (int i = 0; i < count; i++, index++) {
			if (index >= size)
				break;

			View item = addItemsView.findViewWithTag(index);
			if (item == null)
				continue;
			item.getLocationInWindow(location);
			bounds.set(location[0], location[1],
					location[0] + item.getWidth(), location[1]
							+ item.getHeight());
			addItemsView.getLocationInWindow(location);
			if (bounds.contains(location[0] + x, location[1] + y)) {
				ViewProvider touched = items;
			}
		}
	}

	@Override
	public final void destroyItem(ViewGroup container, final int position,
			Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		// Rounds up: 30 items in 12-cell pages give 30 / 12 = 2, and 24 < 30 adds a third page. No
		// provider means no pages.
		if (items == null)
			return 0;
		int size = items.getCount();
		int count = addItemsView.columnCount * addItemsView.rowCount;
		int page = size / count;
		return page * count < size ? page + 1 : page;
	}

	@Override
	public final int getItemPosition(Object object) {
		// Every page counts as gone on a data change, so ViewPager destroys the pages and
		// re-creates them from the current items.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Filled with up to one page of item views, fewer on the last page.
		ViewGroup pageView = addItemsView.getPageView();

		int index = pageStart(position);
		int size = items.getCount();
		int count = addItemsView.columnCount * addItemsView.rowCount;
		for (int i = 0; i < count; i++, index++) {
			if (index >= size)
				break;
			View itemView = items.getView();
			itemView.setTag(index);
			// Only the item at addItemsView.selectedIndex is marked selected.
			itemView.setSelected(addItemsView.selectedIndex == index);
			pageView.addView(itemView, addItemsView.getDefaultItemLayoutParams());
		}

		container.addView(pageView, addItemsView.getPageLayoutParams());

		return pageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity is the test.
		return view == object;
	}
}
