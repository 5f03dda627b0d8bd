package telecom.mdesk.appwidget.switches.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import telecom.mdesk.utils.Logger;

/**
 * Short-lived activity that starts the wrapped intent from an activity context and then closes at
 * once.
 */
public class IntentSwitcher$IntentProxyActivity extends Activity
{

    public IntentSwitcher$IntentProxyActivity()
    {
    }

    // Starts this activity, which in turn starts the wrapped intent and finishes.
    public static void launch(Context context, Intent intent)
    {
        Intent intent1 = new Intent(context, IntentSwitcher$IntentProxyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
        intent1.addFlags(0x10000000);
        // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps this proxy out of the recent tasks list.
        intent1.addFlags(0x800000);
        intent1.putExtra("intent", intent);
        context.startActivity(intent1);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null)
        {
            finish();
        } else
        {
            Intent target = (Intent)intent.getParcelableExtra("intent");
            // Every path ends in finish(), so the proxy never stays on screen. A failed start is
            // only logged.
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
