package telecom.mdesk.widgetprovider.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import telecom.mdesk.widgetprovider.app.service.InstallReceiver;

/**
 * The store's hold on the process: the application Context under the three names its code reads.
 * Not an Application of its own; CloudApplication sets it when the process starts.
 */
public final class BoutiqueApplication {
	public static Context instance;
	public static Context appContext;
	public static Context context;

	private BoutiqueApplication() {
	}

	/**
	 * Holds the application and registers the store's package receiver at run time too: from
	 * Android 8 on, package broadcasts reach only receivers registered at run time.
	 */
	public static void init(Context app) {
		instance = app;
		appContext = app;
		context = app;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		app.registerReceiver(new InstallReceiver(), filter);
	}
}
