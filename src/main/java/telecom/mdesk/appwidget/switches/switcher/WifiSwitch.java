package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.appwidget.switches.BaseSwitch;

/**
 * Turns Wi-Fi on or off. Devices without Wi-Fi report the switch as unavailable.
 */
public class WifiSwitch extends BaseSwitch {
	private static WifiManager wifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public final void onToggle(Context context) {
		WifiManager manager = wifiManager(context);
		if (manager != null) {
			manager.setWifiEnabled(!manager.isWifiEnabled());
		}
	}

	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		view.setImageViewResource(viewId, iconOf(context));
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_wifi);
	}

	@Override
	public final Drawable getIcon(Context context) {
		return context.getResources().getDrawable(iconOf(context));
	}

	private static int iconOf(Context context) {
		WifiManager manager = wifiManager(context);
		return manager != null && manager.isWifiEnabled() ? DrawableRes.ic_appwidget_settings_wifi_on
				: DrawableRes.ic_appwidget_settings_wifi_off;
	}
}
