package telecom.mdesk.activities.poker;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.GoldenEgg;
import telecom.mdesk.utils.http.data.GoldenEggReward;

/**
 * Claims today's reward of one game ("get golden egg reward"), then shows it and refreshes the
 * reward history; a failing reply shows the server's message.
 */
final class RewardClaimTask extends AsyncTask<Void, Void, GoldenEggReward> {
	final PokerRecordActivity activity;
	final String type;
	Exception failure;

	RewardClaimTask(PokerRecordActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected GoldenEggReward doInBackground(Void... params) {
		try {
			return (GoldenEggReward) ServerRequests.post(ServiceLocator.resolve(ServerClient.class),
					"get golden egg reward", new GoldenEgg(type)).getData();
		} catch (Exception e) {
			Logger.debug("PokerRecordActivity", "", e);
			failure = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(GoldenEggReward reward) {
		if (failure != null) {
			Toast.makeText(activity, failure.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showRewardDetail(reward);
		activity.pagerAdapter.createPage(1).refresh();
	}

	/** The click listener of a reward button. */
	static final class Starter implements View.OnClickListener {
		final PokerRecordActivity activity;
		final String type;

		Starter(PokerRecordActivity activity, String type) {
			this.activity = activity;
			this.type = type;
		}

		@Override
		public void onClick(View view) {
			new RewardClaimTask(activity, type).execute();
		}
	}
}
