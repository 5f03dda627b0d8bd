package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.content.Context;
import android.widget.Toast;

import telecom.mdesk.R;

/** Posted when a root uninstall starts: says so. */
public final class PackageUtils$4 implements Runnable {
	final Context context;

	public PackageUtils$4(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, R.string.store_uninstall_started, Toast.LENGTH_SHORT).show();
	}
}
