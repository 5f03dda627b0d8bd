// Stand-in for the Wi-Fi hotspot helper library's WifiApState (no served artifact), written from its
// caller appwidget/switches/switcher/HotspotSwitch: the hotspot's states.
package com.wifi.hotspot;

public enum WifiApState {
	WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
}
