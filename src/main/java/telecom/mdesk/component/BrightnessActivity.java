package telecom.mdesk.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Started by BrightnessSwitch with the new brightness (extra "extra.brightness", 0 to 1): sets it on
 * its window so the screen shows the new level at once, then closes.
 */
public class BrightnessActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = getIntent().getFloatExtra("extra.brightness",
				WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
		getWindow().setAttributes(lp);
		finish();
	}
}
