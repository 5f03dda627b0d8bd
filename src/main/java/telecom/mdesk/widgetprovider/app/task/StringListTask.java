/*
 * Asks the server for search match strings for a query in the background. It passes the list to a
 * StringListListener, or null when offline or on an exception.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import telecom.mdesk.widgetprovider.app.net.NetAccessor;
import telecom.mdesk.widgetprovider.app.net.NetworkUtils;

/**
 * 加载指定app信息列表
 * 1、将服务端返回的数据提交给回调进行处理。
 */
public class StringListTask extends AsyncTask{

	private final static String tag = StringListTask.class.getSimpleName();
	
	private Context context = null;
	
	private StringListListener callback;
	
	public StringListTask( Context context  ,  StringListListener callback){
		this.context = context;
		this.callback = callback;
	}
	
	private ArrayList<String> loadStringList(Object... params) {
		
		ArrayList<String> appNameList = null;
		if (NetworkUtils.isNetworkAvailable(context)) {
			
			try {
				// params[0] must be non-null because toString is called on it; a null throws
				// inside the try and yields null.
				appNameList = NetAccessor.getV2SearchMatch2(context , params[0].toString() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appNameList;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadStringList(params);
	}

	/**
	 * 调用回调函数，将结果集传递。
	 */
	@Override
	protected void onPostExecute(Object result) {
		ArrayList<String> r = (ArrayList<String>) result;
		callback.onResult( r );
	}

}
