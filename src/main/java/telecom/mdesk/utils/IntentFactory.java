package telecom.mdesk.utils;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

import telecom.mdesk.widget.SimpleAlertDialogActivity;

/** The intents the app starts: dial, message, open a file or app, install, settings, home. */
public final class IntentFactory {
	private static final String APK_MIME = "application/vnd.android.package-archive";

	/** A notification's tap action when nothing more specific exists: open this app. */
	public static PendingIntent createDefaultPendingIntent(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			intent = new Intent();
		}
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	/** A dialog showing title and message; null when either is missing. */
	public static Intent buildIntent(Context context, String title, String message) {
		if (title == null || message == null) {
			return null;
		}
		Intent intent = new Intent(context, SimpleAlertDialogActivity.class);
		intent.putExtra("extras.title", title);
		intent.putExtra("extras.message", message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent createInstallIntent(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_MIME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	public static Intent createInstallIntent(File file) {
		return createInstallIntent(Uri.fromFile(file));
	}

	/** The download's notification id goes along, so the installer side can clear it. */
	public static Intent createInstallIntent(File file, Object owner, int notificationId) {
		Intent intent = createInstallIntent(file);
		intent.putExtra("extra.notification_id", notificationId);
		return intent;
	}

	public static Intent fromUri(Uri uri) {
		return createInstallIntent(uri);
	}

	/** Opens a file with whatever handles its type (an apk goes to the installer). */
	public static Intent createOpenIntent(File file) {
		String type = telecom.mdesk.utils.mime.MimeTypeResolver.getMimeType(file.getName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent createOpenIntent(String path) {
		return createOpenIntent(new File(path));
	}

	public static void openFile(Context context, String path, String mime) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), TextUtils.isEmpty(mime) ? "*/*" : mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	public static void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void sendMessage(Context context, String number) {
		sendSms(context, number);
	}

	public static void sendSms(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	public static void callNumber(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	public static void openNetworkSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	/** Starts the installed app, or shows its page in the store when it is not installed. */
	public static void openApp(Context context, String packageName, String source) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			openAppDetail(context, packageName, source);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	/** The store page of an app; source says where the user came from (StartFrom). */
	public static void openAppDetail(Context context, String packageName, String source) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("telecomaction://" + packageName));
		intent.setClassName(context, "telecom.mdesk.theme.AppOnlineDetailActivity");
		intent.putExtra("StartFrom", source);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	/** The store page of an app, where its newer version can be downloaded. */
	public static void startAppUpdate(Context context, String packageName) {
		openAppDetail(context, packageName, "");
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.warn("IntentFactory", "no activity for " + intent, e);
		}
	}
}
