package telecom.mdesk.appwidget.switches.switcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.RemoteViews;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.component.BrightnessActivity;
import telecom.mdesk.utils.Logger;

/**
 * Quick-settings switch that steps the system screen brightness through fixed levels and shows one
 * of four icons.
 */
public class BrightnessSwitch extends BaseSwitch {
	protected final static String TAG = BrightnessSwitch.class.getSimpleName();

	private BrightnessListener listener;

	@Override
	public final void onToggle(Context context) {
		ContentResolver resolver = context.getContentResolver();
		try {
			// getInt without a default throws SettingNotFoundException when either setting is
			// missing, and then nothing is written.
			int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);

			int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			int targetValue;
			int targetMode;
			// Cycle: automatic -> 30 -> 160 -> 255 -> automatic
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				// 0 and 1 are the manual and automatic values of SCREEN_BRIGHTNESS_MODE.
				targetMode = 0;
				targetValue = 30;
			}
			else if (brightness < 160) {
				targetMode = 0;
				targetValue = 160;
			}
			else if (brightness < 255) {
				targetMode = 0;
				targetValue = 255;
			}
			else {
				targetMode = 1;
				targetValue = 160;
			}
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, targetMode);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, targetValue);
			if (listener != null) {
				listener.getClass();
			}
			else {
				// Without a listener, BrightnessActivity is started with the new level; NEW_TASK
				// is needed because the context may not be an Activity.
				Intent intent = new Intent(context, BrightnessActivity.class);
				// Passed as a 0 to 1 fraction: 30 gives about 0.118, 160 about 0.627 and 255 gives
				// 1.0.
				intent.putExtra("extra.brightness", targetValue / 255f);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);

				context.startActivity(intent);
			}
		}
		catch (Settings.SettingNotFoundException e) {
			Logger.error(TAG, "SCREEN_BRIGHTNESS retrive error", e);
		}
	}

	/**
	 * Icon bands are 0-104 off, 105-179 mid and 180-255 on, so the levels 30, 160 and 255 each
	 * land in a different band. Values outside 0-255 leave the image unchanged.
	 */
	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		ContentResolver resolver = context.getContentResolver();

		try {
			int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
			int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				view.setImageViewResource(viewId, DrawableRes.ic_appwidget_settings_brightness_auto);
			}
			else if (brightness >= 0 && brightness < 105) {
				view.setImageViewResource(viewId, DrawableRes.ic_appwidget_settings_brightness_off);
			}
			else if (brightness >= 105 && brightness < 180) {
				view.setImageViewResource(viewId, DrawableRes.ic_appwidget_settings_brightness_mid);
			}
			else if (brightness >= 180 && brightness <= 255) {
				view.setImageViewResource(viewId, DrawableRes.ic_appwidget_settings_brightness_on);
			}
		}
		catch (Settings.SettingNotFoundException e) {
			Logger.error(TAG, "SCREEN_BRIGHTNESS retrive error", e);
		}
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_brit);
	}

	/**
	 * Uses the same bands as bindView; returns null for values outside 0-255 or when a setting is
	 * missing.
	 */
	@Override
	public Drawable getIcon(Context context) {
		ContentResolver resolver = context.getContentResolver();
		try {
			int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
			int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_brightness_auto);
			}
			else if (brightness >= 0 && brightness < 105) {
				return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_brightness_off);
			}
			else if (brightness >= 105 && brightness < 180) {
				return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_brightness_mid);
			}
			else if (brightness >= 180 && brightness <= 255) {
				return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_brightness_on);
			}
		}
		catch (Settings.SettingNotFoundException e) {
			Logger.error(TAG, "SCREEN_BRIGHTNESS retrive error", e);
		}
		return null;
	}
}
