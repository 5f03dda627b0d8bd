/*
 * Routes broadcasts to the registry. Boot resends enable and update, a locale change re-reads
 * every provider, and package or external-storage events are sorted into added, changed or removed
 * handling. Each change runs under the widgetStates lock, loads settings if needed and saves them
 * afterwards.
 */
package telecom.mdesk.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

import telecom.mdesk.utils.Logger;

final class RegistryReceiver extends BroadcastReceiver {
	final AppWidgetRegistry registry;
	RegistryReceiver(final AppWidgetRegistry registry) {
		this.registry = registry;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		Logger.debug("MdeskAppWidgetService", "received " + action);
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			//开机后自动刷新Widget的View
			registry.onBootCompleted();
		} else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
			// Only a real locale change, or the first one seen, re-reads the providers so that
			// labels follow the language. One onPackageChanged call is made per provider, so a
			// package with three providers is re-read three times.
			Locale current = Locale.getDefault();
			if (current == null ||
					registry.locale == null ||
					!current.equals(registry.locale)) {
				registry.locale = current;
				synchronized (registry.widgetStates) {
					registry.loadSettings();
					final int n = registry.providers.size();
					for (int i = n - 1; i >= 0; i--) {
						ProviderRecord provider = registry.providers.get(i);
						registry.onPackageChanged(provider.info.provider.getPackageName());
					}
					registry.settings.save();
				}
			}
		} else {
			String pkgList[] = null;
			boolean added = false;
			boolean changed = false;
			// External-storage events bring a package list extra: available counts as added, and
			// unavailable counts as removed.
			if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
				pkgList = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
				added = true;
			} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
				pkgList = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
			} else {
				Uri uri = intent.getData();
				if (uri == null) {
					return;
				}
				String pkgName = uri.getSchemeSpecificPart();
				if (pkgName == null) {
					return;
				}
				pkgList = new String[] { pkgName };
				added = Intent.ACTION_PACKAGE_ADDED.equals(action);
				changed = Intent.ACTION_PACKAGE_CHANGED.equals(action);
			}
			if (pkgList == null || pkgList.length == 0) {
				return;
			}
			if (added || changed) {
				synchronized (registry.widgetStates) {
					registry.loadSettings();
					Bundle extras = intent.getExtras();
					// An add that replaces a package is handled as a change, so the existing
					// widgets are kept.
					if (changed || (extras != null && extras.getBoolean(Intent.EXTRA_REPLACING, false))) {
						for (String pkgName : pkgList) {
							registry.onPackageChanged(pkgName);
						}
					} else {
						for (String pkgName : pkgList) {
							registry.onPackageAdded(pkgName);
						}
					}
					registry.settings.save();
				}
			} else {
				Bundle extras = intent.getExtras();
				// The removal half of a package update is ignored, because the following add with
				// EXTRA_REPLACING handles it.
				if (extras != null && extras.getBoolean(Intent.EXTRA_REPLACING, false)) {
					return;
				}
				synchronized (registry.widgetStates) {
					registry.loadSettings();
					for (String pkgName : pkgList) {
						registry.onPackageRemoved(pkgName);
						registry.settings.save();
					}
				}
			}
		}
	}
}
