/*
 * Fetches a guess-you-like app list for a type id, starting after a given last app id, in the
 * background and passes it to a GuessLikeListener. The response is handed on only when it reports
 * rcd 0 with a non-null app list. No network, a failed response or an exception yields null.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;

import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueAppRes;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

/**
 * 猜你喜欢app列表加载.
 * 1、将服务端返回的数据提交给回调进行处理。
 */
public class GuessLikeAppListTask extends AsyncTask{

	private final static String tag = GuessLikeAppListTask.class.getSimpleName();
	
	private Context context = null;
	private String typeId;
	private long lastAppId;
	

	private GuessLikeListener callback;
	
	public GuessLikeAppListTask( Context context  ,  GuessLikeListener callback){
		this.context = context;
		this.callback = callback;
	}
	
	private V2BoutiqueAppRes loadGuessLikeApps(Object... params) {
		
		V2BoutiqueAppRes result = null;

		try {
			if (NetworkUtils.isNetworkAvailable(context)) {

				Logger.info(tag, "GetGuessLikeAppListTask > doInBackground ");

				typeId = String.valueOf(params[0]);
				
				// The string form of params[1] must parse as a long, for example 1024L or "1024";
				// otherwise the exception is caught and null is returned.
				lastAppId =  Long.parseLong( String.valueOf( params[1] ) );
				
				result = NetAccessor.getV2GuessLikeBoutiqueApps2( context , typeId, lastAppId);

				if (result != null && result.rcd == 0 && result.appList != null && result.appList.size() >= 0) {
					return result ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadGuessLikeApps(params);
	}

	/**
	 * 调用回调函数，将结果集传递。
	 */
	@Override
	protected void onPostExecute(Object result) {
		V2BoutiqueAppRes r = (V2BoutiqueAppRes) result;
		callback.onResult( r );
	}

}
