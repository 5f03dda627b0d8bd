/*
 * Airplane mode switch whose behaviour splits at API 17. Below that level, onToggle flips the
 * airplane_mode_on value in Settings.System itself and broadcasts the change. From API 17 on, it
 * only opens the system airplane mode settings screen and leaves the change to the user. The icon
 * and widget image read the same key, from Settings.System below API 17 and from Settings.Global
 * otherwise.
 */
package telecom.mdesk.appwidget.switches.switcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.utils.Logger;

public class AirplaneModeSwitcher extends BaseSwitch {
    private static final String TAG = AirplaneModeSwitcher.class.getSimpleName();

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final boolean isAvailable() {
        return true;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final String getTitle(Context context) {
        return context.getString(StringResourceIds.switch_airplanemode);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void onToggle(Context context) {
        boolean airplaneMode;
        // From API 17 the setting can no longer be written by apps, so the settings screen is opened instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // The message shows before the change is attempted.
                Toast.makeText(context, StringResourceIds.message_airplanemode_change, Toast.LENGTH_SHORT).show();
                // Only the value 1 counts as on here, and an unset key reads as 0, so toggling it
                // writes 1. Example: a stored 1 sets airplaneMode true, so 0 is written and the
                // broadcast carries state false.
                if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1) {
                    airplaneMode = true;
                } else {
                    airplaneMode = false;
                }
                Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", !airplaneMode ? 1 : 0);
                // The broadcast carries the new state in its state extra, matching the value just
                // written.
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                intent.putExtra("state", !airplaneMode);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                Logger.error(TAG, "Airplane mode retrive error", e);
            }
        } else {
            try {
                // Opens the settings screen. If it cannot be started, the failure is logged and
                // the mode stays as it was.
                Intent intent2 = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                intent2.addFlags(268435456);
                context.startActivity(intent2);
            } catch (Exception e2) {
                Logger.error(TAG, "Airplane mode retrive error", e2);
            }
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void bindView(Context context, RemoteViews remoteViews, int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Any nonzero value shows the on image, which is wider than onToggle's test for
            // exactly 1.
            if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_airplanemode_on);
            } else {
                remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_airplanemode_off);
            }
        } else if (Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0) {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_airplanemode_on);
        } else {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_airplanemode_off);
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final Drawable getIcon(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0 ? context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_airplanemode_on) : context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_airplanemode_off);
        }
        // Reads the setting the same way as bindView, but returns a loaded Drawable for the in-app
        // grid.
        return Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0 ? context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_airplanemode_on) : context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_airplanemode_off);
    }
}
