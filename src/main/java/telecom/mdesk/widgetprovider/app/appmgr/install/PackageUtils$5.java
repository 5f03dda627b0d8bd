package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.content.Context;
import android.widget.Toast;

import telecom.mdesk.R;

/** Posted when a root uninstall succeeded: says which app went. */
public final class PackageUtils$5 implements Runnable {
	final Context context;
	final String packageName;

	public PackageUtils$5(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		Toast.makeText(context, context.getString(R.string.store_uninstall_done, packageName), Toast.LENGTH_SHORT).show();
	}
}
