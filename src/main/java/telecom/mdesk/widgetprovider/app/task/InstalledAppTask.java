/*
 * Loads the user's installed-in-subscription app list and reports it through a Handler rather than
 * a listener. onPreExecute reads the login token on the main thread, using the application context
 * when it is set. doInBackground uses that token to query the server. When the list is non-empty
 * it posts message 5 carrying the response and saves the list through InstalledInSubManager; for
 * an empty list or failed response it posts message 32.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.cache.InstalledInSubManager;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.model.V2InstalledAppInSubRes;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;

public class InstalledAppTask extends AsyncTask {
	
	private final static String tag = InstalledAppTask.class.getSimpleName();
	
	private Context context;
	private Handler handler;
	
	/**
	 * Written in onPreExecute and read in doInBackground; it stays null if the token lookup
	 * throws, which skips the server call.
	 */
	private String loginToken = null;

	public InstalledAppTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Without a token the request is skipped, and this freshly built response object goes
		// through the checks below instead.
		V2InstalledAppInSubRes result = new V2InstalledAppInSubRes();

		if (!TextUtils.isEmpty(loginToken)) {
			Logger.debug(
					tag,
					"invoke NetAccessor.loadInstalledAppListInSub() to get data from server");
			result = NetAccessor.loadInstalledAppListInSub2( context, loginToken);
		}

		if (result != null && result.rcd == 0) {
			if (result.mInstalledAppsInSub.size() > 0) {
				Message m = new Message();
				Bundle b = new Bundle();
				// The response travels as a Serializable under the key response, and the handler
				// reads it back from the message data.
				b.putSerializable("response", result);
				m.setData(b);
				m.what = 5;
				handler.sendMessage(m);
				Logger.debug(tag, "result.mInstalledAppsInSub.size()="
						+ result.mInstalledAppsInSub.size() + ", >0");
				Logger.debug(tag,
						"insert apps to v2installedappinsub table in DB");
				
				InstalledInSubManager.getInstance();
				InstalledInSubManager.saveInSubs( result.mInstalledAppsInSub );
			} else {
				Logger.debug(tag, "result.mInstalledAppsInSub.size()<=0");
				handler.sendEmptyMessage(32);
			}
		} else {
			handler.sendEmptyMessage(32);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((V2InstalledAppInSubRes) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.debug(tag,
				"LoadInstalledAppInSubTask ---> onPreExecute()");

		try {
			if (null != BoutiqueApplication.context) {
				Logger.debug(
						tag,
						"AccountManager.getAccountManager(BoutiqueApplication.context).getLoginToken()");
				loginToken = AccountServiceClient.getInstance(BoutiqueApplication.context).getLoginToken();
				
			} else {
				Logger.debug(tag,
						"AccountManager.getAccountManager(mContext).getLoginToken()");
				loginToken = AccountServiceClient.getInstance(context).getLoginToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(tag, "AccountUtils.getLoginToken exception.");
		}
	}

}
