/*
 * Fetches random banner subjects for the activity's current subject id on a background thread.
 * Then, on the UI thread, it shows them through showBannerSubjects and redraws the app list.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.os.AsyncTask;

import java.util.List;

import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.db.BannerSubjectManager;

public final class BannerSubjectLoadTask extends
		AsyncTask<Object, Object, Object> {
	final V2BannerSubjectActivity activity;

	public BannerSubjectLoadTask(V2BannerSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return BannerSubjectManager
				.getRandomSubjects(this.activity.bannerSubject.subjectId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result skips showing subjects, but the list is still invalidated; exceptions are
		// logged, not rethrown.
		List subjects = (List) result;
		super.onPostExecute(subjects);
		try {
			if (subjects != null)
				V2BannerSubjectActivity.showBannerSubjects(this.activity,
						subjects);
			if (this.activity.appListView != null)
				this.activity.appListView.invalidateViews();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(V2BannerSubjectActivity.TAG,
					"loadBottomBannerSubject exception");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
