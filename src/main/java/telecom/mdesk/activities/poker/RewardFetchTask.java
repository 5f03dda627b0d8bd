/*
 * Runs GoldenEggRecordPage.fetchRewards off the UI thread and reports back on it. An exception
 * during the fetch is logged and kept in failure. onPostExecute then either refreshes the reward
 * buttons and marks the page loaded, or tells the activity the fetch failed. In both cases it
 * dismisses the refresh dialog.
 */
package telecom.mdesk.activities.poker;

import android.os.AsyncTask;

import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.data.GoldenEggResult;

final class RewardFetchTask extends AsyncTask<Void, Void, GoldenEggResult> {

	Exception failure;

	final GoldenEggRecordPage outer;

	RewardFetchTask(GoldenEggRecordPage host) {
		this.outer = host;
	}

	@Override
	protected final GoldenEggResult doInBackground(Void... params) {
		return fetchInBackground();
	}

	private GoldenEggResult fetchInBackground() {
		GoldenEggResult result = null;
		try {
			result = outer.fetchRewards();
		} catch (Exception exception) {
			Logger.debug("PokerRecordActivity", "", exception);
			failure = exception;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(GoldenEggResult result) {
		super.onPostExecute(result);
		if (failure == null) {
			outer.updateRewardButtons();
			outer.loaded = true;
		} else {
			outer.activity.onFetchFailed();
		}
		outer.activity.dismissDialog(ViewIds.refresh);
	}

}
