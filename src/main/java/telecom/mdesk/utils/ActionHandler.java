package telecom.mdesk.utils;

import android.content.Context;

/** Told by AppChangeReceiver when a package is added. */
public interface ActionHandler {
	void onPackageEvent(Context context, String packageName);
}
