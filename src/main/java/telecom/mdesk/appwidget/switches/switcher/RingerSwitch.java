package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.widget.RemoteViews;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.utils.Logger;

/**
 * Switches between silent and sound; unavailable whenever CompatChecker.isRestricted() returns
 * true.
 */
public class RingerSwitch extends BaseSwitch {
	private static final String TAG = RingerSwitch.class.getSimpleName();

	@Override
	public final void onToggle(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		// Leaving silent always restores normal ringing, never vibrate, and does not touch the
		// vibrate setting.
		if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
		else {
			// Both vibrate and normal mode go to silent, with ringer vibration turned off as well.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
		}
	}

	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		switch (ringerMode) {
		case AudioManager.RINGER_MODE_SILENT: {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_sound_silent);
			break;
		}
		case AudioManager.RINGER_MODE_VIBRATE: {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_sound_vibrate_on);
			break;
		}
		case AudioManager.RINGER_MODE_NORMAL: {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_sound_ring_on);
			break;
		}
		// Unknown ringer modes show the ring icon and are logged.
		default:
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_sound_ring_on);
			Logger.error(TAG, "getRingerMode return a unknown value "
					+ ringerMode);
		}
	}

	@Override
	public final boolean isAvailable() {
		return !telecom.mdesk.compat.CompatChecker.isRestricted();
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_vol);
	}

	/**
	 * Uses the same mode-to-icon mapping as bindView.
	 */
	@Override
	public final Drawable getIcon(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		switch (ringerMode) {
		case AudioManager.RINGER_MODE_SILENT: {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_sound_silent);
		}
		case AudioManager.RINGER_MODE_VIBRATE: {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_sound_vibrate_on);
		}
		case AudioManager.RINGER_MODE_NORMAL: {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_sound_ring_on);
		}
		default:
			Logger.error(TAG, "getRingerMode return a unknown value "
					+ ringerMode);
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_sound_ring_on);
		}
	}
}
