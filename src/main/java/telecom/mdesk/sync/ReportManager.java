package telecom.mdesk.sync;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import telecom.mdesk.advert.AdvertReportDatabase;
import telecom.mdesk.advert.ReportUploadTask;
import telecom.mdesk.theme.models.Advert;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.MainThread;

/**
 * Advert reporting per ad position: a Reporter logs what the user did with an advert (into
 * AdvertReportDatabase), and a SyncTask uploads the logs after a delay.
 */
public final class ReportManager {
	static final ReportManager instance = new ReportManager();
	final Map<String, SyncTask> syncTasks = new HashMap<String, SyncTask>();

	public static ReportManager getInstance() {
		return instance;
	}

	public Reporter getReporter(Context context, String positionName) {
		return new Reporter(context.getApplicationContext(), positionName);
	}

	public synchronized SyncTask getSyncTask(Context context, String positionName) {
		SyncTask task = syncTasks.get(positionName);
		if (task == null) {
			task = new SyncTask(context.getApplicationContext());
			syncTasks.put(positionName, task);
		}
		return task;
	}

	public static final class Reporter {
		final Context context;
		final String positionName;

		Reporter(Context context, String positionName) {
			this.context = context;
			this.positionName = positionName;
		}

		/**
		 * Logs operateType (1 shown, 2 clicked) for the advert.
		 */
		public void report(Advert advert, int operateType) {
			try {
				AdvertReportDatabase database = AdvertReportDatabase.getInstance(context);
				database.insertLog(database, advert.getId(), operateType, positionName);
			} catch (RuntimeException e) {
				Logger.warn("ReportManager", "advert not reported", e);
			}
		}
	}

	public static final class SyncTask implements Runnable {
		final Context context;

		SyncTask(Context context) {
			this.context = context;
		}

		/**
		 * Uploads the logs after delayMillis; a later call replaces a pending one.
		 */
		public void schedule(long delayMillis) {
			MainThread.getHandler().removeCallbacks(this);
			MainThread.getHandler().postDelayed(this, delayMillis);
		}

		@Override
		public void run() {
			new ReportUploadTask(context).execute();
		}
	}
}
