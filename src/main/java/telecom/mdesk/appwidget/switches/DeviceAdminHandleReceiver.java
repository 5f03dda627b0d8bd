package telecom.mdesk.appwidget.switches;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin (policy force-lock), which LockScreenSwitcher needs to lock the screen.
 */
public class DeviceAdminHandleReceiver extends DeviceAdminReceiver {
}
