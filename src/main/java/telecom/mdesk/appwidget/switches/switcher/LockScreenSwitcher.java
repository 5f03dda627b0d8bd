/*
 * Lock-screen switch that calls DevicePolicyManager.lockNow, which needs this app to be an active
 * device admin through DeviceAdminHandleReceiver. When admin is already active, onToggle locks at
 * once. Otherwise it opens AddDeviceAdminProxyActivity, which asks the user for admin rights and
 * locks only when the request comes back granted. The admin component and the policy manager are
 * created lazily and cached in static fields that the switch and the proxy share.
 */
package telecom.mdesk.appwidget.switches.switcher;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.appwidget.switches.DeviceAdminHandleReceiver;

public final class LockScreenSwitcher extends BaseSwitch {
    static ComponentName adminComponent;
    static DevicePolicyManager devicePolicyManager;

    /**
     * Creates the ComponentName on the first call and returns the same instance afterwards. The
     * lock makes concurrent first calls agree on one instance.
     */
    public static synchronized ComponentName getAdminComponent(Context context) {
        ComponentName componentName;
        synchronized (LockScreenSwitcher.class) {
            if (adminComponent == null) {
                adminComponent = new ComponentName(context, DeviceAdminHandleReceiver.class);
            }
            componentName = adminComponent;
        }
        return componentName;
    }

    /**
     * Uses the same lazy caching as getAdminComponent, but without a lock.
     */
    static DevicePolicyManager getDevicePolicyManager(Context context) {
        if (devicePolicyManager == null) {
            devicePolicyManager = (DevicePolicyManager) context.getSystemService("device_policy");
        }
        return devicePolicyManager;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final boolean isAvailable() {
        // Available only on FROYO or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final String getTitle(Context context) {
        return context.getString(StringResourceIds.switcher_screen_lock_title);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final Drawable getIcon(Context context) {
        return context.getResources().getDrawable(DrawableRes.assistive_touch_lock_screen);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void onToggle(Context context) {
        // A SecurityException from any call here is swallowed, and the toggle then does nothing
        // visible.
        try {
            if (getDevicePolicyManager(context).isAdminActive(getAdminComponent(context))) {
                // Reading the static field is valid here because the getDevicePolicyManager call
                // in the condition has already filled it.
                devicePolicyManager.lockNow();
            } else {
                // Device admin rights are needed first; the proxy locks once they are granted.
                AddDeviceAdminProxyActivity.launch(context);
            }
        } catch (SecurityException e) {
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void bindView(Context context, RemoteViews remoteViews, int id) {
    }

    public static class AddDeviceAdminProxyActivity extends Activity
    {

        public static void launch(Context context)
        {
            Intent intent = new Intent(context, AddDeviceAdminProxyActivity.class);
            intent.addFlags(0x10000000);
            context.startActivity(intent);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // Locks only for request code 1, the one sent from onCreate, with result code -1. Any
            // other outcome just closes the proxy.
            if (resultCode == -1 && requestCode == 1)
            {
                LockScreenSwitcher.getDevicePolicyManager(this).lockNow();
            }
            finish();
        }

        @Override
        protected void onCreate(Bundle bundle)
        {
            super.onCreate(bundle);
            Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
            intent.putExtra("android.app.extra.DEVICE_ADMIN", LockScreenSwitcher.getAdminComponent(this));
            intent.putExtra("android.app.extra.ADD_EXPLANATION", getString(StringResourceIds.device_admin_explanation));
            try
            {
                // If no activity handles the add-admin request, the failure is logged and the
                // proxy closes without locking.
                startActivityForResult(intent, 1);
            }
            catch (Throwable e)
            {
                Log.w("DeviceAdmin", "funnction not exist.");
                finish();
            }
        }
    }
}
