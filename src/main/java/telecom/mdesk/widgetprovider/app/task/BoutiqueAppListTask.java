/*
 * Fetches one page of boutique apps for a type in the background and reports a result code with
 * the response to an AppListListener. The five execute arguments are parsed from their string
 * forms into a type id, a one-based page, a page size and two flags. The page is made zero-based
 * before the request. A successful first page also records the type id, data version and refresh
 * time in preferences.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;

import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueRes;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

public class BoutiqueAppListTask extends AsyncTask {

	private final static String tag = BoutiqueAppListTask.class.getSimpleName();
	
	private Context context = null;

	private boolean loaded = false;
	private boolean forceRefresh = false;
	private boolean fromDb = false;
	private int page = 1;
	/**
	 * Starts at 1 and stays 1 unless a successful response arrives: 0 means apps were returned, 2
	 * means an empty list.
	 */
	private int resultCode = 1;

	private AppListListener listener;
	private int typeId, pageSize, cacheTypeId;
	
	public BoutiqueAppListTask( Context c  ,  AppListListener l){
		context = c;
		listener = l;
	}
	
	private V2BoutiqueRes loadBoutiqueApps(Object... params) {
		
		V2BoutiqueRes response = null;
		
		Logger.debug(tag, "doInBackground");
		
		new V2BoutiqueRes();
		
		// Each of the five params is passed through String.valueOf before parsing, so numbers,
		// booleans or strings all work; a value that does not parse throws before the try block
		// below.
		typeId = Integer.parseInt( String.valueOf(params[0] ));
		
		page = Integer.parseInt( String.valueOf(params[1] ));
		
		pageSize = Integer.parseInt(String.valueOf(params[2] ));
		
		forceRefresh = Boolean.parseBoolean(String.valueOf(params[3] ));
		
		fromDb = Boolean.parseBoolean(String.valueOf(params[4] ));
		
		// Read here only for the log line that follows.
		cacheTypeId = PrefsStore.getInt("hot_app_typeid_key", -1);
		
		
		// Turns the caller's one-based page into a zero-based one: 1 becomes 0 and 3 becomes 2,
		// while 0 or a negative value is left as is.
		if(page> 0){
			page--;
		}

		Logger.info(
				tag,
				"GetAppListTask > doInBackground [ typeId : " + typeId
						+ " , page : " + page + " , pagesize : " + pageSize
						+ " , isForceRefresh : " + forceRefresh
						+ " , cacheTypeId : " + cacheTypeId + "] ");

		try {
			if (NetworkUtils.isNetworkAvailable(context)) {

				V2BoutiqueRes result = NetAccessor.getV2ProvinceBoutiqueRes(
						context, fromDb, typeId, page, pageSize);

				if (result != null && result.rcd == 0) {

					// Tested after lowering, so this branch runs when the caller passed page 1.
					if (page == 0) {
						
						int tversion = result.tversion;

						// Saving the type id and version only on page 0 ties the stored version to
						// the first page of the last loaded type; the version-change flag is
						// cleared at the same time.
						PrefsStore.putInt2("hot_app_typeid_key",
								typeId);
						PrefsStore.putInt2("currt_version_num_key",
								tversion);
						PrefsStore.putBoolean2("change_version_num_key",
								false);

						PrefsStore.putLong2("data_version_update_time_key",
								System.currentTimeMillis());
					}

					if (result.mBoutiqueApps.size() == 0) {
						resultCode = 2;
					} else if (result.mBoutiqueApps.size() > 0) {
						resultCode = 0;
					}

					Logger.info(
							tag,
							"GetAppListTask > doInBackground [isFromDB = false , Applist size : "
									+ result.mBoutiqueApps.size()  + ", resultCode ： " + resultCode + " ] ");
					
					response = result;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBoutiqueApps(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		V2BoutiqueRes r = (V2BoutiqueRes) result;
		
		Logger.debug(tag, "onPostExecute");
		
		if(listener != null){
			// Reads resultCode, which was set on the worker thread; AsyncTask makes fields written
			// in doInBackground visible in onPostExecute.
			listener.onResult(resultCode , r );
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		Logger.debug(tag, "onPreExecute");
	}
	
}
