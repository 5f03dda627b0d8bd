package telecom.mdesk.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application for the utils tests: loads the flavour and registers the context the way
 * CloudApplication does, without the rest of the app's start-up.
 */
public class UtilsTestApp extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AppFlavor.DesktopCapability.load(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceLocator.register(Context.class, this);
	}
}
