/*
 * Takes a fetched hot-word list off the UI thread, stores it and its update bookkeeping, then
 * updates the activity's hotWords and views on the UI thread. doInBackground writes the database
 * and preferences. onPostExecute picks one of three outcomes from whether the list is empty and
 * whether the network is up, and in every case ends by clearing the activity's hotWordsLoading
 * flag.
 */
package telecom.mdesk.appwidget.search;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.utils.AppPrefs2;

final class HotWordsLoadTask extends AsyncTask {

	final SearchActivity activity;

	HotWordsLoadTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<FancyHotWordsData> doInBackground(Object[] params) {
		List<FancyHotWordsData> data = null;

		data = (ArrayList<FancyHotWordsData>) params[0];
		ArrayList<FancyHotWordsData> hotWords = new ArrayList<FancyHotWordsData>();
		// Null or empty input returns an empty list without touching the database or preferences,
		// so the stored words stay as they were.
		if (data == null || data.size() == 0) {
			return hotWords;
		}

		// 获取更新剩余次数
		int skip = data.get(0).getSkip();
		AppPrefs2.setFancyHotWordsUpdateTimes(activity.getApplicationContext(), skip);
		if (data.size() > 0) {
			SearchDatabase db = SearchDatabase.getInstance(activity.getApplicationContext());
			db.clearHotWords();
			db.saveHotWords(data);
			AppPrefs2.setUpdateWordsTimeHourDate(activity.getApplicationContext(),
					SearchActivity.getTodayDate());
			AppPrefs2.setUpdateWordsTimeHour(activity.getApplicationContext(),
					SearchActivity.getCurrentHour());
		}
		hotWords = (ArrayList<FancyHotWordsData>) data;
		return hotWords;
	}

	@Override
	protected void onPostExecute(Object result) {
		List<FancyHotWordsData> data = (List<FancyHotWordsData>) result;
		super.onPostExecute(data);
		boolean connected = activity.isNetworkAvailable();
		if ((data == null || data.size() == 0) && !connected) {
			activity.showNoNetwork();
		} else if ((data == null || data.size() == 0) && connected) {

			// An empty result while connected falls back to the built-in resource words only on
			// the first update; later updates keep what is shown, and the first-update flag is
			// left as it is.
			if (activity.isFirstUpdateWords()) {
				activity.hotWords.clear();
				activity.hotWords.addAll(SearchUtils.loadDefaultWords(activity
						.getApplicationContext()));
				activity.populateHotWords();
				activity.hideLoading();
			}
		} else if (data.size() > 0) {
			activity.hotWords.clear();
			activity.hotWords.addAll(data);
			activity.showHotWords();
			if (activity.isFirstUpdateWords()) {
				activity.populateHotWords();
				activity.hideLoading();
			}
			activity.clearFirstUpdateWords();
			AppPrefs2.setUpdateWordsTimeHour(activity.getApplicationContext(),
					SearchActivity.getCurrentHour());
		}
		activity.hotWordsLoading = false;
	}
}
