package telecom.mdesk.appwidget;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * One widget provider known to the registry: its definition, the widgets bound to it and its
 * update alarm. enabled is set when the provider is gone (its package removed or not found when
 * the saved state is read); its widgets are kept.
 */
final class ProviderRecord {
	CustomAppWidgetProviderInfo info;
	final ArrayList<WidgetEntry> widgets = new ArrayList<WidgetEntry>();
	PendingIntent pendingUpdate;
	boolean enabled;
}
