/*
 * Background task that uploads every stored advert log, with operator, network type, IP, density
 * and location, then applies the configs the server returns. The constructor sets the uploading
 * flag in prefs; doInBackground reads the logs, records how many were sent and posts them. On
 * success onPostExecute deletes only those rows, stores the new click, show and cycle limits,
 * updates or creates the AdvertManager, and saves per-position settings. The flag is cleared at
 * the end of onPostExecute or in onCancelled.
 */
package telecom.mdesk.advert;

import org.apache.commons.lang3.StringUtils;
import android.content.Context;
import android.os.AsyncTask;


import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.sync.ReportManager;
import telecom.mdesk.theme.models.AdvertConfigs;
import telecom.mdesk.theme.models.AdvertLog;
import telecom.mdesk.theme.models.AdvertPosition;
import telecom.mdesk.theme.models.AdvertReport;
import telecom.mdesk.utils.AppLogger;
import telecom.mdesk.utils.AppPrefs2;
import telecom.mdesk.utils.DeviceInfo;
import telecom.mdesk.utils.ProcessChecker;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.DataTypeChecker;

public class ReportUploadTask extends AsyncTask<Void, Void, AdvertConfigs>{
	
	private static final String tag = ReportUploadTask.class.getSimpleName();
	
	Context context;
	/** How many logs the upload sent; only those are cleared when it succeeds. */
	int sentCount;
	
	@Override
	protected AdvertConfigs doInBackground(Void... params) {
		// A runtime failure is logged and turned into null, so onPostExecute applies nothing but
		// still clears the flag.
		try {
			return fetchAdvertConfigs();
		} catch (RuntimeException e) {
			AppLogger.info(tag, StringUtils.defaultString(e.getMessage()));
			return null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		AppPrefs2.setAdvertReportThemestyleUploading(context, false);
	}

	@Override
    protected void onPostExecute(AdvertConfigs advertConfigs) {
    	super.onPostExecute(advertConfigs);
    	// advertConfigs is null when there were no logs, the request failed or the data was not an
    	// AdvertConfigs.
    	if (!isCancelled() && advertConfigs != null) {
    		AdvertReportDatabase database = AdvertReportDatabase.getInstance(context);
    		database.clearLogs(context, sentCount);
    		AppPrefs2.setAdvertReportClickMax(context, advertConfigs.getClickReportCount());
    		AppPrefs2.setAdvertReportShowMax(context, advertConfigs.getShowReportCount());
    		// The cycle time is multiplied by 1000L in long arithmetic: a value of 3600 is stored
    		// as 3,600,000.
    		AppPrefs2.setAdvertReportCycleTimeMax(context, advertConfigs.getCycleReportTime() * 1000L);

    		// refreshConfig rereads the cycle pref written just above, so it must come after that
    		// write.
    		if (AdvertManager.getInstance() != null) {
    			AdvertManager.refreshConfig(context);
    		} else {
    			AdvertManager.init(context);
    		}
    		
    		// Position names are matched exactly; other names are ignored.
    		for (AdvertPosition position : (List<AdvertPosition>) (List) advertConfigs.getPositions().getArray()) {
    			if ("ThemeStyle".equals(position.getPostionName())) {
    	    		AppPrefs2.setAdvertReportThemestyleCount(context, position.getCount());
    	    		AppPrefs2.setAdvertReportThemestyleFlushTime(context, position.getFlushTime() * 1000L);
    	    		// The millisecond product is narrowed to int for the show time, unlike the
    	    		// flush times, which stay long.
    	    		AppPrefs2.setAdvertReportThemestyleShowTime(context, (int)(position.getShowTime() * 1000L));
    	    	} else if ("PushCenter".equals(position.getPostionName())) {
    	    		AppPrefs2.setAdvertReportPushcenterCount(context, position.getCount());
    	    		AppPrefs2.setAdvertReportPushcenterFlushTime(context, position.getFlushTime() * 1000L);
    	    		// Only PushCenter and NoticeBoard positions schedule a sync.
    	    		scheduleSync("PushCenter", position.getFlushTime() * 1000L);
    	    	} else if ("NoticeBoard".equals(position.getPostionName())) {
    	    		AppPrefs2.setAdvertReportNoticeboardCount(context, position.getCount());
    	    		AppPrefs2.setAdvertReportNoticeboardFlushTime(context, position.getFlushTime() * 1000L);
    	    		scheduleSync("NoticeBoard", position.getFlushTime() * 1000L);
    	    	}
    		}
    	}
    	// Runs whether or not the upload succeeded, so a failed upload does not block the next
    	// one.
    	AppPrefs2.setAdvertReportThemestyleUploading(context, false);
    }
	
	public ReportUploadTask(Context context) {
		// The flag is set as soon as the task is built, before execute, and cleared in
		// onPostExecute or onCancelled.
		AppPrefs2.setAdvertReportThemestyleUploading(context, true);
		this.context = context.getApplicationContext();
	}
	
	private AdvertConfigs fetchAdvertConfigs(){
		AdvertConfigs advertConfigsResponse = null;
		AdvertReportDatabase reportDatabase = AdvertReportDatabase.getInstance(context);
		ArrayList<AdvertLog> advertLogs = AdvertReportDatabase.queryLogs(reportDatabase);
		// With no logs nothing is sent and sentCount stays 0.
		if (advertLogs.size() == 0) return null;
		sentCount = advertLogs.size();
		
		AdvertReport advertReport = new AdvertReport();
		advertReport.setOperator(DeviceInfo.getOperator(context));
		advertReport.setNet(DeviceInfo.getNetType(context));
		advertReport.setIp(DeviceInfo.getIp());
		advertReport.setDensity(DeviceInfo.getDensity(context) + "");
		double[] location = DeviceInfo.getLocation(context);
		// Index 0 of the location array is sent as latitude and index 1 as longitude.
		advertReport.setLatitude(String.valueOf(location[0]));
		advertReport.setLongitude(String.valueOf(location[1]));
		
		advertReport.getLogs().setArray(advertLogs);
		try {
			// checkInstance makes sure the response data is an AdvertConfigs; any failure is
			// logged and leaves the result null.
			advertConfigsResponse = DataTypeChecker.checkInstance(
					ServerRequests.post(
							ServiceLocator.resolve(ServerClient.class), 
							"upload madvert report", advertReport)
					.getData(), AdvertConfigs.class);
		} catch (Exception e) {
			AppLogger.info(tag, StringUtils.defaultString(e.getMessage()));
		}
		
		return advertConfigsResponse;
	}
	
	private void scheduleSync(String positionName, long flushTime){
		ProcessChecker processChecker = ProcessChecker.getInstance(context);
		// Sync tasks are scheduled only in the remote process; in other processes only the prefs
		// are updated.
		if (processChecker.isRemoteProcess()) {
			ReportManager.getInstance()
				.getSyncTask(context, positionName)
				.schedule(flushTime);	
		}
	}
}
