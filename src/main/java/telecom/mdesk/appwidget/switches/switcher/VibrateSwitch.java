package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.widget.RemoteViews;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.appwidget.switches.BaseSwitch;

public class VibrateSwitch extends BaseSwitch {

	/**
	 * Mode codes are 0 silent with vibration off, 1 normal without vibration, 2 vibrate only and 3
	 * normal with vibration. Any other code changes nothing.
	 */
	private static void setSoundMode(int mode, Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		switch (mode) {
		case 0: {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			break;
		}
		case 1: {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			break;
		}
		case 2: {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
			break;
		}
		case 3: {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
			break;
		}
		}

	}

	/**
	 * Silent goes to vibrate and vibrate goes to silent. In normal mode only the ringer vibration
	 * flips, so ringing stays on.
	 */
	@Override
	public final void onToggle(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
			setSoundMode(2, context);
		}
		else if (AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
			setSoundMode(0, context);
		}
		else if (AudioManager.RINGER_MODE_NORMAL == ringerMode) {
			int old = audioManager
					.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
			if ((old == AudioManager.VIBRATE_SETTING_OFF)) {
				setSoundMode(3, context);
			}
			else {
				setSoundMode(1, context);
			}
		}
	}

	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// The icon follows the ringer vibrate setting alone, not the ringer mode.
		if (audioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_sound_vibrate_off);
		}
		else {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_sound_vibrate_on);
		}
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_vibrate);
	}

	@Override
	public Drawable getIcon(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_sound_vibrate_off);
		}
		else {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_sound_vibrate_on);
		}
	}
}
