/*
 * Backs the second pager page, listing golden-egg rewards through the LoadMoreAdapter base and
 * driving the two claim buttons. refresh shows the refresh dialog, hides both buttons, starts a
 * RewardFetchTask and reloads the list. The task calls fetchRewards on a background thread, which
 * stores both results on the activity. It then calls updateRewardButtons on the UI thread, which
 * reads those results to show or hide each button. The activity's pokerResult and hongaResult
 * fields are the state shared between the two halves.
 */
package telecom.mdesk.activities.poker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.http.data.GoldenEggResult;
import telecom.mdesk.utils.http.data.GoldenEggReward;
import telecom.mdesk.widget.LoadMoreAdapter;

public final class GoldenEggRecordPage extends
		LoadMoreAdapter<GoldenEggReward> implements DetailAdapter<GoldenEggResult> {

	final PokerRecordActivity activity;
	/**
	 * Set true by RewardFetchTask only after a fetch finishes without an exception; isLoaded
	 * reports it.
	 */
	boolean loaded = false;

	public GoldenEggRecordPage(PokerRecordActivity host) {
		super(host, new ResultLoader(host), new GoldenEggItemFactory(host));
		this.activity = host;
	}

	@Override
	public final void onClick(View view) {
		this.refresh();
	}

	@Override
	public final void refresh() {
		activity.showDialog(ViewIds.refresh);
		// getRewardView is null until the pager has inflated page 1, so the buttons are hidden
		// only when that view exists.
		View rewardView = activity.pagerAdapter.getRewardView();
		if (rewardView != null) {
			TextView get_reward = (TextView) rewardView
					.findViewById(ViewIds.get_reward);
			get_reward.setVisibility(View.GONE);
			TextView get_reward_honga = (TextView) rewardView
					.findViewById(ViewIds.get_reward_honga);
			get_reward_honga.setVisibility(View.GONE);
		}
		new RewardFetchTask(this).execute();
		reload();
	}

	@Override
	public final boolean isLoaded() {
		return loaded;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.showRewardDetail((GoldenEggReward) getItem(position));
	}

	/**
	 * Runs on the task's background thread and returns null, because the results travel through
	 * the activity fields and RewardFetchTask judges success by the absence of an exception rather
	 * than by this value.
	 */
	public final GoldenEggResult fetchRewards() {
		activity.pokerResult = PokerRecordActivity.fetchResult("POKER");
		activity.hongaResult = PokerRecordActivity.fetchResult("HONGA");
		return null;
	}
	
	protected final void updateRewardButtons() {
		View rewardView = activity.pagerAdapter.getRewardView();
		if (rewardView != null) {
			TextView get_reward = (TextView) rewardView
					.findViewById(ViewIds.get_reward);
			TextView get_reward_honga = (TextView) rewardView
					.findViewById(ViewIds.get_reward_honga);
			if (activity.pokerResult != null && activity.pokerResult.isReward()) {
				get_reward.setVisibility(View.VISIBLE);
				get_reward.setOnClickListener(activity.pokerRewardListener);
			} else {
				get_reward.setVisibility(View.GONE);
			}

			if (activity.hongaResult != null && activity.hongaResult.isReward()) {
				activity.hongaResult.setHongaReward(true);
				get_reward_honga.setVisibility(View.VISIBLE);
				get_reward_honga.setOnClickListener(activity.hongaRewardListener);
			} else {
				get_reward_honga.setVisibility(View.GONE);
			}
		}
	}
}
