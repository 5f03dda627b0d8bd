/*
 * Base widget provider whose callbacks do nothing until a subclass overrides them; its onReceive
 * routes both platform and app-specific widget broadcasts. The boolean extra
 * "mdesk.appwidget.iscustom" selects the custom callbacks for updates and deletes, and suppresses
 * onEnabled and onDisabled. Actions not matched here go to the platform AppWidgetProvider.
 */
package telecom.mdesk.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MdeskAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// do nothing here
	}

	/**
	 * Called instead of onUpdate when the update broadcast is flagged as
	 * custom.
	 */
	public void onCustomUpdate(Context context, AppWidgetHelper helper,
			int[] appWidgetIds) {
		// do nothing here
	}

	/**
	 * Called instead of onDeleted when the delete broadcast is flagged as
	 * custom.
	 */
	public void onCustomDeleted(Context context, int[] appWidgetIds) {
		// do nothing here
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// do nothing here
	}

	@Override
	public void onDisabled(Context context) {
		// do nothing here
	}

	@Override
	public void onEnabled(Context context) {
		// do nothing here
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Update broadcasts are accepted only in the platform action form. They are dropped when
		// the extras or the id array are missing, or when the array is empty.
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int[] appWidgetIds = extras
						.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				boolean isCustom = extras.getBoolean(
						"mdesk.appwidget.iscustom", false);
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					if (isCustom) {
						// The custom path receives the helper instead of an AppWidgetManager;
						// getInstance also sets up the registry that the helper's static methods
						// need.
						AppWidgetHelper helper = AppWidgetHelper
								.getInstance(context);
						this.onCustomUpdate(context, helper, appWidgetIds);
					} else {
						AppWidgetManager widgetManager = AppWidgetManager
								.getInstance(context);
						this.onUpdate(context, widgetManager, appWidgetIds);
					}
				}
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
				|| "telecom.mdesk.appwidget.action.APPWIDGET_DELETED".equals(action)) {
			Bundle extras = intent.getExtras();
			// Delete broadcasts carry a single id, which is wrapped in a one-element array for the
			// callbacks. Without that extra, no callback is called.
			if (extras != null && extras.containsKey(
					AppWidgetManager.EXTRA_APPWIDGET_ID)) {
				int appWidgetId = extras
						.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
				boolean isCustom = extras.getBoolean(
						"mdesk.appwidget.iscustom", false);
				int[] ids = { appWidgetId };
				if (isCustom) {
					this.onCustomDeleted(context, ids);
				} else {
					this.onDeleted(context, ids);
				}
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)
				|| "telecom.mdesk.appwidget.action.APPWIDGET_ENABLED".equals(action)) {
				Bundle extras = intent.getExtras();
				// Missing extras count as not custom, so onEnabled runs; only an explicit custom
				// flag skips it.
				if (extras != null ? !extras.getBoolean(
						"mdesk.appwidget.iscustom", false) : true) {
						this.onEnabled(context);
				}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)
				|| "telecom.mdesk.appwidget.action.APPWIDGET_DISABLED".equals(action)) {
				Bundle extras = intent.getExtras();
				// Same rule as for enabling: missing extras count as not custom.
				if (extras != null ? !extras.getBoolean(
						"mdesk.appwidget.iscustom", false) : true) {
						this.onDisabled(context);
				}
		} else {
				super.onReceive(context, intent);
		}

	}
}
