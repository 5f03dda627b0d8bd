// Stand-in for the Wi-Fi hotspot helper library's WifiApManager (no served artifact), written from its
// caller appwidget/switches/switcher/HotspotSwitch. Apps can no longer switch the hotspot on SDK 35, so
// this keeps the hotspot state the app set (one per process, off at start).
package com.wifi.hotspot;

import android.content.Context;

public class WifiApManager {
	private static volatile WifiApState state = WifiApState.WIFI_AP_STATE_DISABLED;

	public WifiApManager(Context context) {
	}

	public WifiApState getWifiApState() {
		return state;
	}

	public boolean setWifiApEnabled(boolean enabled) {
		state = enabled ? WifiApState.WIFI_AP_STATE_ENABLED : WifiApState.WIFI_AP_STATE_DISABLED;
		return true;
	}
}
