/*
 * Logs each package broadcast that adds, removes or replaces an app, and for additions only passes
 * the context and package name to every listener in AppListenerRegistry.listeners.
 */
package telecom.mdesk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppChangeReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // The package name is the scheme-specific part of the data URI, so
        // "package:com.example.app" yields "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart();
        // Iteration holds the monitor of the shared listener list, so code that changes the list
        // while holding the same lock cannot alter it during a loop.
        synchronized (AppListenerRegistry.listeners)
        {
            if (Intent.ACTION_PACKAGE_ADDED.equals(action))
            {
                Logger.info("AppChangeReceiver", "app added:" + packageName);
                for(ActionHandler listener : AppListenerRegistry.listeners)
                {
                    listener.onPackageEvent(context, packageName);
                }

            }
            else if (Intent.ACTION_PACKAGE_REMOVED.equals(action))
            {
                Logger.info("AppChangeReceiver", "app removed:" + packageName);
                for(ActionHandler listener : AppListenerRegistry.listeners)
                {
                    // listeners are not notified of removals
                }
            }

            else if (Intent.ACTION_PACKAGE_REPLACED.equals(action))
            {
                Logger.info("AppChangeReceiver", "app replaced:" + packageName);
                for(ActionHandler listener : AppListenerRegistry.listeners)
                {
                    // listeners are not notified of replacements
                }
            }
        }
    }
}
