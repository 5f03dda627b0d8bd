/*
 * Loads the app category list off the main thread and hands it to an AppTypeListener on the main
 * thread. When the stored update time says a refresh is due and the network is up, it fetches from
 * the server. Otherwise it reads the JSON saved in preferences, and goes to the server only if
 * nothing is saved. Every saved fetch also stores a new timestamp, which drives the next refresh
 * decision.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import telecom.mdesk.widgetprovider.app.common.AppListParser;
import telecom.mdesk.widgetprovider.app.common.JsonUtils;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PrefsStore;
import telecom.mdesk.widgetprovider.app.model.V2AppTypeRes;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

public class AppTypeTask extends AsyncTask<Object, Void, Object> {
	
	private final static String tag = AppTypeTask.class.getSimpleName();
	
	private AppTypeListener callback;
	private Context context;
	
	public AppTypeTask(Context context , AppTypeListener callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Stores the whole response as JSON plus the current time; the timestamp key is the same one
	 * isTimeToUpdate checks in doInBackground.
	 */
	private static void saveAppTypes( V2AppTypeRes result ){
    	PrefsStore.putString2("type_json_data_key", JsonUtils.toJson(result));
    	PrefsStore.putLong2("type_update_time_key",  System.currentTimeMillis());
    }
	
	@Override
	protected Object doInBackground(Object... params) {
		
		V2AppTypeRes result = null;
		
		try {
			if (AppListParser.isTimeToUpdate("type_update_time_key")
					&& NetworkUtils.isNetworkAvailable(context)) {

				Logger.info(tag, "GetAppTypesTask > doInBackground [ Needed2UpdateInterfaces ] ");

				result = NetAccessor.getV2AppTypes2(context);

				// A scheduled refresh is saved only if it succeeded and has at least five large
				// types, so a shorter list leaves the earlier saved copy in place. The fetched
				// result is still returned either way.
				if (result != null && result.rcd == 0 && result.largeTypes != null && result.largeTypes.size() >= 5) {
					saveAppTypes(result);
				}
			}else{
				
				String typeJson = PrefsStore.getString2("type_json_data_key", "");

				Logger.info(tag,
						"GetAppTypesTask > doInBackground [ from DefaultShared , typeJson :"
								+ typeJson + " ] ");
				
				if(!TextUtils.isEmpty(typeJson)){
					result = JsonUtils.fromJson(typeJson, V2AppTypeRes.class);
				}else{
					result = NetAccessor.getV2AppTypes2(context);

					if (result != null && result.rcd == 0) {
						saveAppTypes(result);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Receives null when the cache is empty and the fetch fails, or when an exception was
		// thrown.
		callback.onResult(result);
	}
	
}
