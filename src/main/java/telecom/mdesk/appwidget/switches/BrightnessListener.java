package telecom.mdesk.appwidget.switches;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * The brightness bar of SwitchesMoreActivity: a move by the user sets the system brightness to the
 * bar's progress plus the activity's offset (manual mode) and shows it at once in the screen's
 * window.
 */
final class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
	final SwitchesMoreActivity activity;
	final Context context;

	BrightnessListener(SwitchesMoreActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			int brightness = progress + activity.brightnessOffset;
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = brightness / 255f;
			activity.getWindow().setAttributes(lp);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
