/*
 * Reports an app install outcome for a package to the server in the background and passes the
 * outcome to an AppReportCallback. onPreExecute fetches the account login token on the UI thread,
 * and reportApp then sends it with the parsed parameters. onPostExecute adds nothing, so the
 * callback fires from the background thread.
 */
package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;
import telecom.mdesk.widgetprovider.app.model.ReportBoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.common.PackageInfoUtils;

public class ReportBoutiqueAppTask extends AsyncTask<String, Integer, Void> {
	private final static String TAG = ReportBoutiqueAppTask.class.getSimpleName();
	private String              packageName     = null;
	private long                appId;
	private String              loginToken      = null;
	private int                 resultType;
	private long                reportTime      = 0;
	private int                 reportCode;
	private int                 reportFlag      = 0;
	private Context             context;
	private AppReportCallback   resultListener;
	private int                 integralAmount  = 0;

	public ReportBoutiqueAppTask(Context context, AppReportCallback listener) {
		this.context = context;
		resultListener = listener;
	}

	/**
	 * Params are six positional strings: package name, result type, report time, report code,
	 * report flag and integral amount. A parse error lands in the catch, so no report is sent and
	 * the callback is not called.
	 */
	private Void reportApp(String... params) {
		try {
			final String pkgName = params[0];
			final int SUCCESS   = Integer.parseInt(params[1]);
			final long REPORTING_TIME = Long.parseLong(params[2]);
			final int REPORTING_CODE = Integer.parseInt(params[3]);
			final int REPORTING_FLAG = Integer.parseInt(params[4]);
			final int AMOUNT_OF_INTEGRAL = Integer.parseInt(params[5]);
			packageName = pkgName;
			// appId is always sent as -1.
			appId = -1;
			resultType = SUCCESS;
			reportTime = REPORTING_TIME;
			reportCode = REPORTING_CODE;
			reportFlag = REPORTING_FLAG;
			integralAmount = AMOUNT_OF_INTEGRAL;
			// An empty or null package name skips both the request and the callback.
			if (!TextUtils.isEmpty(packageName)) {
				String versionCode = PackageInfoUtils.getVersionCode(
						context,  packageName);
				// loginToken is null if the account lookup in onPreExecute failed.
				boolean result = NetAccessor.reportV2BoutiqueAppInstalled2(
						context, loginToken, packageName, 
						versionCode, appId, reportTime, 
						resultType, reportCode, reportFlag);
				ReportBoutiqueApp report = new ReportBoutiqueApp();
				report.pkg = packageName;
				report.result = result;
				report.integralAmountV = integralAmount;
				if (resultListener != null) {
					// This runs on the worker thread, so a listener that touches views must post
					// to the UI thread itself.
					resultListener.onReported(report);
				}
			}
		} catch (Exception e) {
			Logger.debug(TAG, "convert exception");
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... params) {
		return reportApp(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.debug(TAG, "initialize ----> pkgName=null | mUserLoginToken=null");
		packageName = null;
		loginToken = null;
		try {
			// The application-wide context is preferred, with the task's own context as fallback.
			// Any exception leaves loginToken null.
			if (BoutiqueApplication.context != null) {
				Logger.debug(TAG, "AccountManager.getAccountManager(BoutiqueApplication.context).getLoginToken()");
				AccountServiceClient mgr = AccountServiceClient.getInstance(BoutiqueApplication.context);
				loginToken = mgr.getLoginToken();
			} else {
				Logger.debug(TAG, "AccountManager.getAccountManager(mContext).getLoginToken()");
				AccountServiceClient mgr = AccountServiceClient.getInstance(context);
				loginToken = mgr.getLoginToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(TAG, "AccountUtils.getLoginToken exception.");
		}
	}
}
