/*
 * Unregisters a shared-preference change listener when the owning activity is destroyed. It must
 * be given the same preferences and listener instances that were registered, or the unregister has
 * no effect.
 */
package telecom.mdesk.utils;

import android.content.SharedPreferences;

import telecom.mdesk.component.ActivityDestroyCallback;

public final class PollingIntervalListener implements ActivityDestroyCallback {
    final SharedPreferences preferences;
    final SharedPreferences.OnSharedPreferenceChangeListener listener;

    public PollingIntervalListener(
            SharedPreferences preferences,
            SharedPreferences.OnSharedPreferenceChangeListener listener
    ) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public final void onActivityDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
