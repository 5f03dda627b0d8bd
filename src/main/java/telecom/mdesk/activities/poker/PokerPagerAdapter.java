/*
 * Feeds a two-page ViewPager for the poker record activity. instantiateItem inflates each page
 * once from the same layout and caches it in pageViews. The first time a page is shown, it wires
 * the page's list, item clicks and refresh button to a lazily created DetailAdapter: AnimRes for
 * page 0 and GoldenEggRecordPage for page 1. Each page is keyed by its boxed position, which
 * isViewFromObject casts back to match the view against the cache.
 */
package telecom.mdesk.activities.poker;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;

public final class PokerPagerAdapter extends PagerAdapter {

	final String[] pageTitles = new String[] { "今日抽到扑克", "获奖记录" };
	View[] pageViews = new View[pageTitles.length];
	DetailAdapter<?>[] pages = new DetailAdapter<?>[pageTitles.length];
	final PokerRecordActivity activity;

	public PokerPagerAdapter(PokerRecordActivity pokerRecordActivity) {
		this.activity = pokerRecordActivity;
	}

	/**
	 * Null until page 1 has been instantiated, so callers must check before using it.
	 */
	public final View getRewardView() {
		return pageViews[1];
	}

	public final DetailAdapter<?> createPage(int position) {
		DetailAdapter<?> page = pages[position];
		if (page == null) {
			switch (position) {
			case 0:
				page = new AnimRes(activity);
				break;
			case 1:
				page = new GoldenEggRecordPage(activity);
				break;
			}
			pages[position] = page;
		}
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		// Only detaches the view; the cached view and adapter stay in their arrays and are reused
		// when the page comes back.
		container.removeView(pageViews[position]);
	}

	@Override
	public final int getCount() {
		return pageTitles.length;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return pageTitles[position];
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews[position];
		if (page == null) {
			page = LayoutInflater.from(container.getContext()).inflate(
					LayoutResources.golden_egg_record_page, container, false);
			pageViews[position] = page;
		}
		ListView listView = (ListView) page.findViewById(android.R.id.list);
		Button refreshButton = (Button) page.findViewById(ViewIds.refresh);
		// A non-null adapter means the cached view was already wired, so instantiating the page
		// again keeps its existing adapter and listeners.
		if (listView.getAdapter() == null) {
			DetailAdapter<?> pageAdapter = createPage(position);
			listView.setAdapter(pageAdapter);
			listView.setOnItemClickListener(pageAdapter);
			refreshButton.setOnClickListener(pageAdapter);
		}
		container.addView(page);
		return position;
	}

	@Override
	public final boolean isViewFromObject(View view, Object pageId) {
		Integer position = (Integer) pageId;
		return position >= 0 && position < getCount()
				&& pageViews[position] == view;
	}
}
