/*
 * Bluetooth switch built on the default BluetoothAdapter, which each method fetches anew. On a
 * device with no adapter, the switch reports itself unavailable, shows the off image and ignores
 * toggles. onToggle asks the adapter to disable or enable and shows a matching toast at once.
 */
package telecom.mdesk.appwidget.switches.switcher;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;
import android.widget.Toast;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.appwidget.switches.BaseSwitch;

public class BluetoothSwitcher extends BaseSwitch {
    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final boolean isAvailable() {
        // getDefaultAdapter returns null when the device has no Bluetooth, so the switch is then
        // hidden as unavailable.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final String getTitle(Context context) {
        return context.getString(StringResourceIds.switch_bluetooth);
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void onToggle(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // Each toast reflects the requested state and is shown right after the call; it does
            // not wait for the adapter to confirm the change.
            if (adapter.isEnabled()) {
                adapter.disable();
                Toast.makeText(context, StringResourceIds.message_bluetooth_off, Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.enable();
            Toast.makeText(context, StringResourceIds.message_bluetooth_on, Toast.LENGTH_SHORT).show();
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void bindView(Context context, RemoteViews remoteViews, int id) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An absent adapter is shown the same as a disabled one.
        if (adapter == null || !adapter.isEnabled()) {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_bluetooth_off);
        } else {
            remoteViews.setImageViewResource(id, DrawableRes.ic_appwidget_settings_bluetooth_on);
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public Drawable getIcon(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Follows the same rule as bindView, returned as a Drawable.
        return (adapter == null || !adapter.isEnabled()) ? context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_bluetooth_off) : context.getResources().getDrawable(DrawableRes.ic_appwidget_settings_bluetooth_on);
    }
}
