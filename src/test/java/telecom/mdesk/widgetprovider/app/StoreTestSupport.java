package telecom.mdesk.widgetprovider.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import telecom.mdesk.localserver.LocalServer;
import telecom.mdesk.widgetprovider.app.model.V2BoutiqueApp;
import telecom.mdesk.widgetprovider.app.net.NetAccessor;

/** What the store tests share: the server's catalogue apps, installed packages, what shows. */
public final class StoreTestSupport {
	private StoreTestSupport() {
	}

	/** Puts the phone on mobile data, not on Wi-Fi. */
	public static void onMobileData(Context app) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	/** An app of the server's catalogue, as the store's detail request gets it. */
	public static V2BoutiqueApp catalogueApp(String packageName) {
		return NetAccessor.getV2BoutiqueApp2(RuntimeEnvironment.getApplication(), packageName, -1);
	}

	/** Adds count apps to Tools on the server, like Weather: "Tool 0" (com.example.tool0) on. */
	public static void addTools(LocalServer server, int count) {
		ObjectNode weather = server.store.apps.get("com.example.weather");
		for (int i = 0; i < count; i++) {
			ObjectNode tool = weather.objectNode();
			tool.putAll(weather);
			tool.put("package", "com.example.tool" + i);
			tool.put("title", "Tool " + i);
			server.store.apps.put("com.example.tool" + i, tool);
		}
	}

	/** Installs a user app with a launcher activity on the phone. */
	public static void installPackage(Application app, String packageName, String label, String versionName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** "title: text" of each notification shown. */
	public static java.util.List<String> notificationTexts(Application app) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
			texts.add(n.extras.getString(android.app.Notification.EXTRA_TITLE) + ": "
					+ n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
		}
		return texts;
	}

	/** The first view under view that shows the text. */
	public static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
