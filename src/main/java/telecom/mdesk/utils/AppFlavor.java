package telecom.mdesk.utils;

import android.content.Context;

/**
 * Which build of the suite is running: package, version, channel and the switches that depend on
 * them. AppInfo is the one implementation; DesktopCapability is the loaded instance.
 */
public interface AppFlavor {
	AppInfo DesktopCapability = AppInfo.instance;

	void load(Context context);

	boolean isTelecomMdesk();

	boolean isComTelecomMdesk();

	boolean isDebug();

	boolean isCloud();

	boolean isCloudSys();

	String getPackageName();

	String getVersionName();

	int getVersionCode();

	int getChannel();

	int getUid();

	/** The standalone cloud manager has no desktop settings to back up. */
	static boolean isDesktopSettingHidden() {
		return DesktopCapability.isCloud();
	}

	/** Loads the instance from the registered application context, if it has not been loaded. */
	static void load() {
		Context context = ServiceLocator.get(Context.class);
		if (context != null && DesktopCapability.getPackageName().length() == 0) {
			DesktopCapability.load(context);
		}
	}
}
