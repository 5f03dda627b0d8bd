package telecom.mdesk.widgetprovider.app.cache;

import android.content.Context;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.widgetprovider.app.common.Logger;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;

/** Counts a download started from the store (stat event "start download"), off the main thread. */
final class AddDownloadRunnable implements Runnable {
	final BoutiqueController controller;
	final Context context;
	final V2BoutiqueApp app;

	AddDownloadRunnable(BoutiqueController controller, Context context, V2BoutiqueApp app) {
		this.controller = controller;
		this.context = context;
		this.app = app;
	}

	@Override
	public void run() {
		Logger.debug("AddDownloadRunnable", "download added: " + app.pkg);
		StatManager.getInstance();
		StatManager.getPrimaryStat().onEvent("0180020116");
		StatManager.getInstance();
		StatManager.getSecondaryStat().onEvent("0180020116");
	}
}
