package telecom.mdesk.widgetprovider.app;

import android.content.Context;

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

	public static void init(Context app) {
		instance = app;
		appContext = app;
		context = app;
	}
}
