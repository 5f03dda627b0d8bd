package telecom.mdesk.widgetprovider.app.common;

import android.content.Context;
import android.content.Intent;

/** Announces that a store download of a package finished and is ready to install. */
public final class InstallBroadcaster {
	public static final String ACTION = "telecom.mdesk.action.BOUTIQUE_APP_DOWNLOADED";
	public static final String EXTRA_PACKAGE = "package_name";

	private InstallBroadcaster() {
	}

	public static void send(Context context, String packageName) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_PACKAGE, packageName);
		context.sendBroadcast(intent);
	}
}
