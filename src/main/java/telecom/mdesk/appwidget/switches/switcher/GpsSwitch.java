package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Timer;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.utils.Logger;

public class GpsSwitch extends BaseSwitch {
	private static final String TAG = GpsSwitch.class.getSimpleName();
	/**
	 * Set while a toggle is in progress and cleared by bindView or GpsRestoreTask. Further taps
	 * are ignored until then.
	 */
	boolean busy = false;
	private Timer timer = null;

	/**
	 * Returns 1 when the GPS provider is enabled, and 0 when it is off or no LocationManager
	 * exists.
	 */
	protected static int getGpsState(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1
				: 0;
	}

	@Override
	public final void onToggle(Context context) {
		if (busy) {
			return;
		}
		busy = true;
		// Captured before the broadcast so GpsRestoreTask can tell whether the state changed.
		int gpsStateBefore = getGpsState(context);
		Toast.makeText(context, StringResourceIds.message_gps_change,
				Toast.LENGTH_SHORT).show();
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			context.sendBroadcast(gpsIntent);

			// Cancelling the previous timer leaves only the latest restore check pending.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new GpsRestoreTask(this, gpsStateBefore, context,
					this), 3000);

		}
		catch (Exception e) {
			Logger.error(TAG, "gps retrive error", e);
		}

	}

	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		if (getGpsState(context) == 1) {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_gps_on);
		}
		else {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_gps_off);
		}
		busy = false;
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_gps);
	}

	@Override
	public Drawable getIcon(Context context) {
		if (getGpsState(context) == 1) {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_gps_on);
		}
		else {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_gps_off);
		}
	}
}
