package host;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The phone's side of the messenger SDK stand-ins (WeChat, Yixin, QQ): whether a messenger app is
 * installed, and handing a message to it as an ACTION_SEND intent of text, which the host records.
 */
public final class Messengers {
	public static boolean installed(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	/** Hands the message on; false when the app is not installed or takes no such intent. */
	public static boolean handOn(Context context, String pkg, String title, String text, Bundle extras) {
		if (!installed(context, pkg)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(pkg).setType("text/plain")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtras(extras);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException ex) {
			return false;
		}
	}
}
