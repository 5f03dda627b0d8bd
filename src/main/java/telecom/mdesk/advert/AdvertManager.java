/*
 * Keeps one instance, created by init, that drives periodic advert log reporting. Its
 * PeriodicTrigger runs dailyUpdateTask on an interval read from prefs and saved under
 * "ADVERT_REPORT_KEY"; a NetworkObserver calls tryRun each time the network connects.
 * refreshConfig rereads the interval and resets the schedule; ReportUploadTask calls it, or init
 * when no instance exists, after a successful upload.
 */
package telecom.mdesk.advert;

import android.content.Context;

import telecom.mdesk.utils.AppLogger;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.NetworkCallback;
import telecom.mdesk.utils.NetworkObserver;
import telecom.mdesk.utils.PeriodicTrigger;
import telecom.mdesk.utils.PhoneUtils;

public class AdvertManager {

	Context context;
	private NetworkObserver networkObserver;
	PeriodicTrigger updater;
	
	final static String tag = AdvertManager.class.getSimpleName();
	
	/**
	 * Null until init runs, so getInstance callers must handle null.
	 */
	private static AdvertManager instance;
	public static AdvertManager getInstance() {return instance;}
	
	Runnable dailyUpdateTask = new Runnable() {
		@Override
		public final void run() {
			AppLogger.info(tag, "Start daily app ext update.");
			AdvertManager.reportIfNeeded(context);
		}
	};
	
	private AdvertManager(Context context) {
		// Holding the application context keeps this singleton from retaining a shorter-lived
		// context.
		this.context = context.getApplicationContext();
		
		this.updater = new PeriodicTrigger(
			AppPrefs2.getAdvertReportCycleTimeMax(context), 
			context, 
			AppPrefs2.getPrefs(context),
			"ADVERT_REPORT_KEY", 
			dailyUpdateTask);
		this.networkObserver = new NetworkObserver(this.context, new NetworkCallback() {
			@Override
			public final void onNetworkConnected() {
				updater.tryRun();
			}
		});
	}
	
	public static void reportIfNeeded(final Context context) {
		// Skipped when offline or when the uploading flag in prefs is already set, so a second
		// upload is not started while one is marked running.
		if (PhoneUtils.isNetworkConnected(context) 
		 && !AppPrefs2.isAdvertReportThemestyleUploading(context)) {
			(new ReportUploadTask(context)).execute();
		}
	}
	
	public static void init(Context context) {
		if (instance == null) {
			instance = new AdvertManager(context);
		}
		AdvertManager current = instance;
	}
	
	public static void refreshConfig(Context context){
		if (instance != null) {
			// The interval is replaced before resetSchedule so the new schedule uses the value a
			// successful upload just stored.
			instance.updater.interval = AppPrefs2.getAdvertReportCycleTimeMax(context);
			instance.updater.resetSchedule();
		}
	}
}
