/*
 * Supplies the reward-record page's LoadMoreAdapter with row holders: each createHolder call
 * builds a new HistoryAdapter bound to the same activity.
 */
package telecom.mdesk.activities.poker;

import telecom.mdesk.utils.http.data.GoldenEggReward;
import telecom.mdesk.widget.ItemHolder;
import telecom.mdesk.widget.ItemHolderFactory;

final class GoldenEggItemFactory implements
		ItemHolderFactory<GoldenEggReward> {
	final PokerRecordActivity activity;

	GoldenEggItemFactory(PokerRecordActivity host) {
		this.activity = host;
	}

	@Override
	public final ItemHolder<GoldenEggReward> createHolder() {
		return new HistoryAdapter(activity);
	}
}
