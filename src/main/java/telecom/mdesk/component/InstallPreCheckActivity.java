package telecom.mdesk.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telecom.mdesk.utils.AppListenerRegistry;

/**
 * Hands an APK to the package installer for another part of the suite and remembers the install
 * as pending (by package name): when the package is added, InstallCancelReceiver (a listener of
 * AppListenerRegistry) cancels its notification and tells the requester (replyTo) that it is in.
 * Extras: "package_name", "apk_path", optional "notification_id" and "reply_to" (a Messenger).
 */
public class InstallPreCheckActivity extends Activity {
	/** What sendStatus tells the requester: the package is installed. */
	public static final int STATUS_INSTALLED = 1;

	private static final Map<String, PendingInstall> pendingInstalls = new ConcurrentHashMap<String, PendingInstall>();
	private static final InstallCancelReceiver cancelReceiver = new InstallCancelReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String packageName = request.getStringExtra("package_name");
		String apkPath = request.getStringExtra("apk_path");
		if (packageName != null && apkPath != null && new File(apkPath).isFile()) {
			PendingInstall pending = new PendingInstall();
			pending.notificationId = request.getIntExtra("notification_id", -1);
			pending.replyTo = request.getParcelableExtra("reply_to");
			pending.action = request.getAction();
			pendingInstalls.put(packageName, pending);
			AppListenerRegistry.addListener(cancelReceiver);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		finish();
	}

	static PendingInstall getPendingInstall(String packageName) {
		return packageName == null ? null : pendingInstalls.get(packageName);
	}

	static void removePendingInstall(String packageName) {
		pendingInstalls.remove(packageName);
	}

	static void sendStatus(Messenger replyTo) {
		try {
			replyTo.send(Message.obtain(null, STATUS_INSTALLED));
		} catch (RemoteException e) {
			// the requester is gone
		}
	}
}
