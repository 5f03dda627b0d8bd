package telecom.mdesk.widgetprovider.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** An app was installed or removed: the rows showing it change their button. */
final class V2CellAdapterView$1 extends BroadcastReceiver {
	final V2CellAdapterView view;

	V2CellAdapterView$1(V2CellAdapterView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		boolean added = !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
		String versionName = null;
		long versionCode = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			added = false;
		}
		V2CellAdapterView.access$3800(view, packageName, added, versionName, versionCode);
	}
}
