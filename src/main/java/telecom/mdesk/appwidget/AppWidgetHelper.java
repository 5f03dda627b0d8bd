/*
 * Gives static access to a shared AppWidgetRegistry for updating and querying widgets, and holds
 * the broadcast action names the app uses. getInstance must run first: it creates the helper
 * behind a weak reference and sets the static registry. Every static method then reads that
 * registry.
 */
package telecom.mdesk.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import java.lang.ref.WeakReference;

import telecom.mdesk.utils.AppFlavor;

public final class AppWidgetHelper {

	static WeakReference<AppWidgetHelper> instance;
	static AppWidgetRegistry service;
	public static final String PROVIDER_AUTHORITY;

	static {

		PROVIDER_AUTHORITY = AppFlavor.DesktopCapability.getPackageName()
				+ ".appwidget.provider";
	}

	/**
	 * Above API 17 the app uses its own action strings instead of the platform AppWidgetManager
	 * ones; MdeskAppWidgetProvider accepts either form.
	 */
	public static final boolean USE_NEW_ACTIONS = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;
	public static final String ACTION_ENABLED = USE_NEW_ACTIONS ? "telecom.mdesk.appwidget.action.APPWIDGET_ENABLED"
			: AppWidgetManager.ACTION_APPWIDGET_ENABLED;

	public static final String ACTION_DISABLED = USE_NEW_ACTIONS ? "telecom.mdesk.appwidget.action.APPWIDGET_DISABLED"
			: AppWidgetManager.ACTION_APPWIDGET_DISABLED;

	public static final String ACTION_DELETED = USE_NEW_ACTIONS ? "telecom.mdesk.appwidget.action.APPWIDGET_DELETED"
			: AppWidgetManager.ACTION_APPWIDGET_DELETED;

	/**
	 * Guards creation of the helper and the registry so that concurrent first calls set each one
	 * only once.
	 */
	static final Object LOCK = new Object();

	private AppWidgetHelper() {
	}

	public static AppWidgetHelper getInstance(Context context) {
		synchronized (LOCK) {
			// The helper is held weakly, so it is rebuilt whenever the previous one has been
			// collected. The registry is held strongly and set only once.
			if (instance == null || instance.get() == null) {
				AppWidgetHelper helper = new AppWidgetHelper();
				instance = new WeakReference<AppWidgetHelper>(helper);
			}
			if (service == null) {
				service = AppWidgetRegistry.getInstance(context);
			}

			return instance.get();
		}
	}

	public static void update(ComponentName componentName,
			RemoteViews remoteViews) {
		// The overloads without a calling uid pass -1 in its place.
		service.updateAppWidgetProvider(componentName, remoteViews, -1);
	}

	public static void update(ComponentName componentName,
			RemoteViews remoteViews, int callingUid) {
		service.updateAppWidgetProvider(componentName, remoteViews, callingUid);
	}

	public static void update(int[] appWidgetIds, RemoteViews remoteViews) {
		service.updateAppWidget(appWidgetIds, remoteViews, -1);
	}

	public static void update(int[] appWidgetIds, RemoteViews remoteViews,
			int callingUid) {
		service.updateAppWidget(appWidgetIds, remoteViews, callingUid);
	}

	public static boolean isBound(int appWidgetId) {
		// A widget id counts as bound when the registry has provider info for it.
		return service.getWidgetProviderInfo(appWidgetId) != null;
	}

	public static int[] getWidgetIds(ComponentName provider) {
		return service.getWidgetIds(provider);
	}
}
