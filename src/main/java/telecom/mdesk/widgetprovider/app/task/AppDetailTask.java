package telecom.mdesk.widgetprovider.app.task;

import android.content.Context;
import android.os.AsyncTask;

import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;

/** Fetches an app's details ("get app detail") by package name and version code (-1: any). */
public class AppDetailTask extends AsyncTask<String, Void, V2BoutiqueApp> {
	private final Context context;
	private final AppDetailListener listener;

	public AppDetailTask(Context context, AppDetailListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected V2BoutiqueApp doInBackground(String... params) {
		long versionCode = -1;
		try {
			versionCode = Long.parseLong(params[1]);
		} catch (RuntimeException e) {
			// no version given: any
		}
		return NetAccessor.getV2BoutiqueApp2(context, params[0], versionCode);
	}

	@Override
	protected void onPostExecute(V2BoutiqueApp app) {
		listener.onAppDetailLoaded(app);
	}
}
