package telecom.mdesk.widgetprovider.app.appmgr.install;

import android.content.Context;
import android.widget.Toast;

import telecom.mdesk.R;

/** Posted when a root uninstall failed: says which app stayed. */
public final class PackageUtils$6 implements Runnable {
	final Context context;
	final String packageName;

	public PackageUtils$6(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		Toast.makeText(context, context.getString(R.string.store_uninstall_failed, packageName), Toast.LENGTH_SHORT).show();
	}
}
