package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;
import android.widget.Toast;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.component.FlashLightAct;
import telecom.mdesk.utils.Logger;

/**
 * Launches the flashlight screen. The switch keeps no on/off state, so its icon is always the off
 * image.
 */
public class FlashlightSwitch extends BaseSwitch {
	private static final String TAG = FlashlightSwitch.class.getSimpleName();

	@Override
	public final void onToggle(Context context) {
		try {
			Intent intent = new Intent(context, FlashLightAct.class);
			// NEW_TASK is required because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			Logger.error(TAG, "", e);
		}
	}

	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		view.setImageViewResource(viewId,
				DrawableRes.ic_appwidget_settings_flashlight_off);
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_flashlight);
	}

	@Override
	public Drawable getIcon(Context context) {
		return context.getResources().getDrawable(
				DrawableRes.ic_appwidget_settings_flashlight_off);
	}
}
