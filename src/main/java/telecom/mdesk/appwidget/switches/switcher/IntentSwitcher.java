/*
 * Generic switch that fires a stored Intent when toggled, in a way chosen by launchType. Type 0
 * starts it as an activity through IntentProxyActivity, type 1 sends it as a broadcast and type 2
 * starts it as a service. The switch has no title, icon or widget image of its own: getTitle and
 * getIcon return null, and bindView does nothing.
 */
package telecom.mdesk.appwidget.switches.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RemoteViews;

import telecom.mdesk.appwidget.switches.BaseSwitch;
import telecom.mdesk.utils.Logger;

public final class IntentSwitcher extends BaseSwitch {
    /**
     * Intent to fire; while it is null, onToggle does nothing.
     */
    Intent intent;
    /**
     * Selects how the intent is launched. Any value other than 0, 1 or 2 makes onToggle do
     * nothing.
     */
    int launchType;

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void onToggle(Context context) {
        if (this.intent != null) {
            // 0: activity, 1: broadcast, 2: service
            switch (this.launchType) {
                case 0:
                    // The flag is added to the stored intent itself, so it stays set for later
                    // toggles, and adding it again changes nothing.
                    this.intent.addFlags(268435456);
                    IntentProxyActivity.launch(context, this.intent);
                    return;
                case 1:
                    // Broadcast and service failures are caught as Throwable and only logged at
                    // debug level.
                    try {
                        context.sendBroadcast(this.intent);
                        return;
                    } catch (Throwable e) {
                        Logger.debug("IntentSwitcher", "send broadcast failed for intent:" + this.intent, e);
                        return;
                    }
                case 2:
                    try {
                        context.startService(this.intent);
                        return;
                    } catch (Throwable e) {
                        Logger.debug("IntentSwitcher", "start service failed for intent:" + this.intent, e);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final void bindView(Context context, RemoteViews remoteViews, int id) {
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final boolean isAvailable() {
        return true;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final String getTitle(Context context) {
        return null;
    }

    @Override // telecom.mdesk.appwidget.switches.BaseSwitch
    public final Drawable getIcon(Context context) {
        return null;
    }

    public static class IntentProxyActivity extends Activity
    {

        public IntentProxyActivity()
        {
        }

        // Starts this activity, which in turn starts the wrapped intent and finishes.
        public static void launch(Context context, Intent intent)
        {
            // The target travels as the parcelable extra named intent, which onCreate reads back.
            Intent intent1 = new Intent(context, IntentProxyActivity.class);
            intent1.addFlags(0x10000000);
            intent1.addFlags(0x800000);
            intent1.putExtra("intent", intent);
            context.startActivity(intent1);
        }

        @Override
        protected void onCreate(Bundle bundle)
        {
            super.onCreate(bundle);
            Intent intent = getIntent();
            // Without an intent, the proxy just closes. Otherwise it starts the target and
            // finishes whether or not that succeeds, so it never stays on screen.
            if (intent == null)
            {
                finish();
            } else
            {
                Intent target = (Intent)intent.getParcelableExtra("intent");
                try
                {
                    startActivity(target);
                    finish();
                }
                catch (Throwable e)
                {
                    Logger.debug("IntentSwitcher", (new StringBuilder()).append("start activity failed for intent:").append(target).toString(), e);
                    finish();
                }
            }
        }
    }
}
