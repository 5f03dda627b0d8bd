package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.wifi.hotspot.WifiApManager;
import com.wifi.hotspot.WifiApState;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.DrawableRes;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.utils.MainThread;

/**
 * Toggles the Wi-Fi hotspot. Wi-Fi itself is switched off first, and the state is polled once a
 * second until it allows the change.
 */
final public class HotspotSwitch extends BaseSwitch {
	private WifiApManager wifiManager;

	/**
	 * Created once from the first context passed in, then reused.
	 */
	private WifiApManager getWifiApManager(Context context) {
		if (wifiManager == null)
			wifiManager = new WifiApManager(context);
		return wifiManager;
	}

	@Override
	public final void onToggle(Context context) {
		retryToggle(context, 0);
	}

	public final void retryToggle(Context context, int retryCount) {
		// Calls with counts 0 to 15 do work, so a toggle gives up after about 16 passes one second
		// apart.
		if (retryCount > 15) {
			return;
		}
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		int wifiApState = wifiManager.getWifiState();

		switch (wifiApState) {

		case WifiManager.WIFI_STATE_ENABLED:
		case WifiManager.WIFI_STATE_ENABLING:
		case WifiManager.WIFI_STATE_UNKNOWN:
		default:
			// Every Wi-Fi state except disabling and disabled, including unknown values, turns
			// Wi-Fi off before waiting.
			wifiManager.setWifiEnabled(false);
			// fall through: wait for Wi-Fi to be disabled, then retry

		case WifiManager.WIFI_STATE_DISABLING:
			Handler handler = MainThread.getHandler();
			// With this switch as the token, any pending retry is dropped so only one retry chain
			// runs.
			handler.removeCallbacksAndMessages(this);
			handler.postAtTime(new WifiStateRetry(this, context, retryCount), this,
					SystemClock.uptimeMillis() + 1000);
			break;
		case WifiManager.WIFI_STATE_DISABLED: {
			WifiApManager apManager = getWifiApManager(context);
			WifiApState apState = apManager.getWifiApState();
			// While the hotspot is still changing state, wait a second and look again.
			if (apState == WifiApState.WIFI_AP_STATE_DISABLING
					|| apState == WifiApState.WIFI_AP_STATE_ENABLING) {
				Handler retryHandler = MainThread.getHandler();
				retryHandler.removeCallbacksAndMessages(this);
				retryHandler.postAtTime(new ApStateRetry(this, context, retryCount),
						this, SystemClock.uptimeMillis() + 1000);
			}
			else {
				if (apState == WifiApState.WIFI_AP_STATE_ENABLING
						|| apState == WifiApState.WIFI_AP_STATE_ENABLED) {
					apManager.setWifiApEnabled(false);
				}
				else {
					// Any other hotspot state is treated as off and turned on.
					apManager.setWifiApEnabled(true);
				}
			}
			break;
		}
		}
	}

	@Override
	public final void bindView(Context context, RemoteViews view, int viewId) {
		WifiApManager wifiApManager = getWifiApManager(context);
		WifiApState apState = wifiApManager.getWifiApState();
		// A hotspot that is still enabling already shows as on.
		if (apState == WifiApState.WIFI_AP_STATE_ENABLING
				|| apState == WifiApState.WIFI_AP_STATE_ENABLED) {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_hotspot_on);
		}
		else {
			view.setImageViewResource(viewId,
					DrawableRes.ic_appwidget_settings_hotspot_off);
		}

	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(StringResourceIds.switch_hotspot);
	}

	@Override
	public final Drawable getIcon(Context context) {
		WifiApManager wifiApManager = getWifiApManager(context);
		WifiApState apState = wifiApManager.getWifiApState();
		if (apState == WifiApState.WIFI_AP_STATE_ENABLING
				|| apState == WifiApState.WIFI_AP_STATE_ENABLED) {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_hotspot_on);
		}
		else {
			return context.getResources().getDrawable(
					DrawableRes.ic_appwidget_settings_hotspot_off);
		}
	}
}
