/*
 * Switch for automatic screen rotation, stored as the accelerometer_rotation integer in
 * Settings.System. Each method reads the value fresh, with 0 as the default for an unset key, and
 * treats any nonzero value as on.
 */
package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.widget.RemoteViews;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.appwidget.switches.BaseSwitch;

public class AutoRotateSwitcher extends BaseSwitch {
    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final boolean isAvailable() {
        return true;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final String getTitle(Context context) {
        return context.getString(StringResourceIds.switch_autoscreen);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void onToggle(Context context) {
        // Any nonzero value is set to 0 and anything else to 1. A stored 2 therefore becomes 0 on
        // the first toggle and 1 on the second.
        if (Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) != 0) {
            Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", 0);
        } else {
            Settings.System.putInt(context.getContentResolver(), "accelerometer_rotation", 1);
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void bindView(Context context, RemoteViews remoteViews, int id) {
        // Uses the same nonzero test as onToggle, so the on image appears exactly when the next
        // toggle will write 0.
        if (Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) != 0) {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_autoscreen_on);
        } else {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_autoscreen_off);
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public Drawable getIcon(Context context) {
        // Loads the same on or off drawable that bindView picks by resource id.
        return Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", 0) != 0 ? context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_autoscreen_on) : context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_autoscreen_off);
    }
}
