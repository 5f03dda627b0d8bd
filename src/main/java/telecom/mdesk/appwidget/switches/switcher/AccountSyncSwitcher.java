/*
 * Switch for the system-wide automatic sync flag of ContentResolver. Every method reads the flag
 * live, so the icon and widget image never rely on a stored copy of the state. onToggle writes the
 * opposite of the current value.
 */
package telecom.mdesk.appwidget.switches.switcher;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.appwidget.switches.BaseSwitch;

public final class AccountSyncSwitcher extends BaseSwitch {
    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final boolean isAvailable() {
        return true;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final String getTitle(Context context) {
        return context.getString(StringResourceIds.switch_accountsync);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final Drawable getIcon(Context context) {
        return ContentResolver.getMasterSyncAutomatically() ? context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_sync_on) : context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_sync_off);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void onToggle(Context context) {
        // Writes the inverse of the value just read. For example, sync on becomes false, and the
        // next getIcon or bindView shows the off image.
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
        } else {
            ContentResolver.setMasterSyncAutomatically(true);
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void bindView(Context context, RemoteViews remoteViews, int id) {
        // Reads the same flag as getIcon, but sets a resource id on the RemoteViews image at id
        // instead of loading a Drawable.
        if (ContentResolver.getMasterSyncAutomatically()) {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_sync_on);
        } else {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_sync_off);
        }
    }
}
