/*
 * Switches between a WAP and a NET access point through ApnHelper. The icon and widget image show
 * wap, net or unknown, checking wap first. They fall back to unknown when reading the APNs throws
 * SecurityException. onToggle switches the APN directly when the package holds WRITE_APN_SETTINGS.
 * Otherwise, or when that switch fails, it opens an APN settings screen.
 */
package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.utils.settings.ApnHelper;

public final class ApnSwitcher extends BaseSwitch {
    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final boolean isAvailable() {
        return true;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final String getTitle(Context context) {
        return context.getString(StringResourceIds.switch_apn);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final Drawable getIcon(Context context) {
        try {
            // Wap is tested first, so an APN that matches both shows the wap icon.
            if (ApnHelper.isWapApn(context)) {
                return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_apn_wap);
            }
            if (ApnHelper.isNetApn(context)) {
                return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_apn_net);
            }
            return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_apn_unknow);
        } catch (SecurityException e) {
            return context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_apn_unknow);
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void onToggle(Context context) {
        boolean set = false;
        // A check result of 0 lets the APN be changed in place. Any other result skips straight to
        // the settings screen below.
        if (context.getPackageManager().checkPermission("android.permission.WRITE_APN_SETTINGS", context.getPackageName()) == 0) {
            // Only a pure NET APN goes to WAP; WAP, both or neither all go to NET. Example: when
            // neither matches, setNetApn is tried, and a false return shows the invalid-APN toast.
            if (!ApnHelper.isWapApn(context) && ApnHelper.isNetApn(context)) {
                set = ApnHelper.setWapApn(context);
            } else {
                set = ApnHelper.setNetApn(context);
            }
            if (!set) {
                Toast.makeText(context, StringResourceIds.apn_invalid, Toast.LENGTH_LONG).show();
            }
        }
        // Without permission or on failure, let the user pick the APN in the system settings.
        if (!set) {
            // On model C800 the ApnSettings component is opened directly with simId 1 instead of
            // through the generic action, and the method returns after starting it.
            if (Build.MODEL.equalsIgnoreCase("C800")) {
                Intent intent = new Intent().setClassName("com.android.settings", "com.android.settings.ApnSettings");
                intent.putExtra("simId", 1);
                intent.setFlags(270532608);
                context.startActivity(intent);
                return;
            }
            Intent intent2 = new Intent();
            intent2.setAction("android.settings.APN_SETTINGS");
            intent2.setFlags(270532608);
            context.startActivity(intent2);
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void bindView(Context context, RemoteViews remoteViews, int id) {
        // Uses the same order and fallback as getIcon, set as a resource on the RemoteViews image.
        try {
            if (ApnHelper.isWapApn(context)) {
                remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_apn_wap);
            } else if (ApnHelper.isNetApn(context)) {
                remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_apn_net);
            } else {
                remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_apn_unknow);
            }
        } catch (SecurityException e) {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_apn_unknow);
        }
    }
}
