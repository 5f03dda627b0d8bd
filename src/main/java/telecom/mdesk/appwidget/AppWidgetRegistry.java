/*
 * Keeps a process-wide registry of widget providers found through package meta-data and of the
 * widgets bound to them, and passes new RemoteViews on to the host. The singleton constructor
 * scans every installed package, reads the saved widget settings, registers receivers for boot,
 * configuration, package and external-storage broadcasts, and then sends enable and update
 * broadcasts for providers that already have widgets. RegistryReceiver calls back into
 * onPackageAdded, onPackageChanged and onPackageRemoved, and provider apps push views through
 * updateAppWidget or updateAppWidgetProvider. The providers and widgetStates lists are shared
 * state, and the shown entry points guard both of them by synchronizing on widgetStates.
 */
package telecom.mdesk.appwidget;

import org.apache.commons.io.IOUtils;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.widget.RemoteViews;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import telecom.mdesk.utils.AppFlavor;
import telecom.mdesk.utils.AtomicSettingsFile;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.MainThread;

public final class AppWidgetRegistry {
	private static final ComponentName flowWidgetComponent = new ComponentName(
			"telecom.mdesk", "com.ct.ct10000.widget.FlowWidget");
	private static final ComponentName legacyFlowWidgetComponent = new ComponentName(
			"com.ct.client", "com.ct.client.widget.FlowWidget");
	/**
	 * Set once loadSettings has run, so later calls from the receiver skip both the package scan
	 * and the settings file read.
	 */
	private boolean settingsLoaded;
	/**
	 * Every provider record found by scanning. removeProvider marks a record instead of taking it
	 * out of this list, so later lookups still find marked records.
	 */
	ArrayList<ProviderRecord> providers = new ArrayList<ProviderRecord>();
	int idCounter = 1;
	/**
	 * Widget entries looked up by id. This list is also the lock object that guards both this list
	 * and providers.
	 */
	final ArrayList<WidgetEntry> widgetStates = new ArrayList<WidgetEntry>();
	final WidgetSettings settings = new WidgetSettings(this);
	private boolean pending = false;
	AlarmManager alarmManager;
	/**
	 * Locale seen at the last configuration change. It starts null, so the first configuration
	 * change always re-reads the providers.
	 */
	Locale locale;
	Context context;
	final PackageManager packageManager;
	private DisplayMetrics displayMetrics;
	/**
	 * While its handler is null, setWidgetViews only stores views and sends nothing to the host.
	 */
	HandlerHolder handlerHolder = new HandlerHolder();
	WidgetActionReceiver actionReceiver = new WidgetActionReceiver();
	/**
	 * Handles boot, configuration, package and external-storage broadcasts for this registry.
	 */
	BroadcastReceiver updateReceiver = new RegistryReceiver(this);
	/**
	 * Order matters: providers and settings are loaded before any receiver is registered, and
	 * onBootCompleted runs last so that it sees the loaded widgets.
	 */
	private AppWidgetRegistry(final Context c) {
		this.context = c;
		this.packageManager = context.getPackageManager();
		this.displayMetrics = context.getResources().getDisplayMetrics();
		this.alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		synchronized (widgetStates) {
			loadSettings();
		}
		context.registerReceiver(updateReceiver, new IntentFilter(
				Intent.ACTION_BOOT_COMPLETED), null, null);
		context.registerReceiver(updateReceiver, new IntentFilter(
				Intent.ACTION_CONFIGURATION_CHANGED), null, null);
		// Register for configuration changes so we can update the names of
		// the widgets when the locale changes.
		// Register for broadcasts about package install, etc., so we can
		// update the provider list.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry the package name as a package: URI, so the filter must name
		// that scheme to match them.
		filter.addDataScheme("package");
		filter.setPriority(999);
		context.registerReceiver(updateReceiver, filter);
		// The external-storage broadcasts carry a package list extra and no data URI, so they need
		// their own filter without the package scheme.
		IntentFilter sdFilter = new IntentFilter();
		sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		context.registerReceiver(updateReceiver, sdFilter);
		IntentFilter action_filter = new IntentFilter(
				"telecom.mdesk.action.widget.service");
		// Other packages push views with this action, so the receiver is exported (a must from API 34).
		context.registerReceiver(actionReceiver, action_filter, Context.RECEIVER_EXPORTED);
		onBootCompleted();
	}
	private static AppWidgetRegistry sInstance;

	private static final Object sLock = new Object();

	/**
	 * Lazily creates the single registry under sLock. The context of the first caller is kept for
	 * the registry's lifetime, and the argument of any later call is ignored.
	 */
	public static AppWidgetRegistry getInstance(Context context) {
		synchronized (sLock) {
			if (sInstance == null) {
				sInstance = new AppWidgetRegistry(context);
			}
			return sInstance;
		}
	}
	/**
	 * Reads {@link CustomAppWidgetProviderInfo} from xml file.
	 */
	private ProviderRecord readProvider(ComponentName component,
			ResolveInfo riInfo) {
		// Returns null if no meta-data parser is found, if the root tag is not appwidget-provider,
		// or if any exception is thrown while reading. The parser is closed in finally on every
		// path.
		ActivityInfo info = riInfo.activityInfo;
		XmlResourceParser parser = null;
		try {
			// Only the own package looks under the helper's authority key first and then falls
			// back to the shared key. Every other package must use the shared key.
			if (AppFlavor.DesktopCapability.getPackageName().equals(
					component.getPackageName())) {
				// The own package tries its primary meta-data key first.
				parser = info.loadXmlMetaData(packageManager,
						AppWidgetHelper.PROVIDER_AUTHORITY);
				if (parser == null) {
					parser = info.loadXmlMetaData(packageManager,
							"mdesk.appwidget.provider");
				}
			} else {
				parser = info.loadXmlMetaData(packageManager,
						"mdesk.appwidget.provider");
			}
			if (parser == null) {
				return null;
			}
			AttributeSet attrs = Xml.asAttributeSet(parser);
			int type;
			// Skips to the first start tag. At end of document getName returns null, and the tag
			// check below rejects it.
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Drain preamble.
			}
			String nodeName = parser.getName();
			if (!"appwidget-provider".equals(nodeName)) {
				return null;
			}
			ProviderRecord result = new ProviderRecord();
			CustomAppWidgetProviderInfo customInfo = new CustomAppWidgetProviderInfo();
			result.info = customInfo;
			customInfo.provider = component;
			// Attributes are resolved against the provider app's own resources, so its references
			// and dimensions come from that package.
			Resources resources = packageManager.getResourcesForApplication(info.applicationInfo);
			TypedArray array = resources.obtainAttributes(attrs,com.android.internal.R.styleable.AppWidgetProviderInfo);
			// Dimensions are converted to pixels with this process's display
			// metrics.
			TypedValue value = array
					.peekValue(com.android.internal.R.styleable.AppWidgetProviderInfo_minWidth);
			customInfo.minWidth = value != null ? value.data : 0;
			customInfo.minWidth = TypedValue.complexToDimensionPixelSize(
					customInfo.minWidth, displayMetrics);
			value = array
					.peekValue(com.android.internal.R.styleable.AppWidgetProviderInfo_minHeight);
			customInfo.minHeight = value != null ? value.data : 0;
			customInfo.minHeight = TypedValue.complexToDimensionPixelSize(
					customInfo.minHeight, displayMetrics);
			customInfo.updatePeriodMillis = array
					.getInt(com.android.internal.R.styleable.AppWidgetProviderInfo_updatePeriodMillis,
							0);
			customInfo.initialLayout = array
					.getResourceId(com.android.internal.R.styleable.AppWidgetProviderInfo_initialLayout,
							0);
			// A configure activity class name is taken relative to the provider's package.
			String className = array
					.getString(com.android.internal.R.styleable.AppWidgetProviderInfo_configure);
			if (className != null) {
				customInfo.configure = new ComponentName(
						component.getPackageName(), className);
			}
			customInfo.label = info.loadLabel(packageManager).toString();
			customInfo.icon = riInfo.getIconResource();
			// widgetCategory is read raw with a default of 1. A value of -1 marks a custom widget.
			// Other values are stored only on API 17 and up, where AppWidgetProviderInfo has that
			// field.
			int type2 = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android",
					"widgetCategory", 1);
			if (type2 == -1) {
				customInfo.isCustom = true;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				customInfo.widgetCategory = type2;
			}
			// targetClass names a class in the provider's package and is kept as
			// customInfo.component.
			className = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android",
					"targetClass");
			if (className != null) {
				customInfo.component = new ComponentName(
						component.getPackageName(), className);
			}
			// previewImage is read only above API 10.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				customInfo.previewImage = array.getResourceId(
						com.android.internal.R.styleable.AppWidgetProviderInfo_previewImage,
						0);
			}
			array.recycle();
			return result;
		} catch (Exception e) {
			return null;
		} finally {
			if (parser != null)
				parser.close();
		}
	}
	/**
	 * Returns null for unknown ids, for widgets without a provider, and for providers that are
	 * gone (enabled flag set, see ProviderRecord).
	 */
	public final AppWidgetProviderInfo getWidgetProviderInfo(int widgetId) {
		synchronized (widgetStates) {
			WidgetEntry widget = findWidget(widgetId);
			if (widget != null && widget.provider != null
					&& !widget.provider.enabled) {
				return widget.provider.info;
			} else {
				return null;
			}
		}
	}
	/**
	 * Looks for a widget with the specified id. Returns null if there is none.
	 */
	private WidgetEntry findWidget(int appWidgetId) {
		// Does a linear scan, and callers hold the widgetStates lock. If ids are duplicated, the
		// first matching entry is returned.
		final int n = widgetStates.size();
		for (int i = 0; i < n; i++) {
			WidgetEntry widget = widgetStates.get(i);
			if (widget.widgetId == appWidgetId) {
				return widget;
			}
		}
		return null;
	}
	/**
	 * Returns the providerRecord for the specified componentName, or null if
	 * there is
	 * none.
	 */
	final ProviderRecord findProvider(ComponentName component) {
		// Compares the provider component of each record, including records marked by
		// removeProvider. It can therefore return a record whose enabled flag is set.
		final int n = providers.size();
		for (int i = 0; i < n; i++) {
			ProviderRecord p = providers.get(i);
			if (p.info.provider.equals(component)) {
				return p;
			}
		}
		return null;
	}
	/**
	 * For each provider that has widgets and is not marked removed, sends the enable broadcast,
	 * then the update broadcast, and then starts its repeating update alarm. It runs from the
	 * constructor and again on boot completed.
	 */
	final void onBootCompleted() {
		synchronized (widgetStates) {
			final int n = providers.size();
			for (int i = 0; i < n; i++) {
				ProviderRecord provider = providers.get(i);
				if ((provider.widgets.size() > 0) && !provider.enabled) {
					// Send the broadcast saying that the provider is enabled.
					sendEnabledIntent(provider);
					// Update the widgets hosted by this provider.
					int[] ids = widgetIdsOf(provider);
					sendUpdateIntent(provider, ids);
					scheduleUpdates(provider, ids);
				}
			}
		}
	}
	/**
	 * Replaces the views of every widget of the provider, but only when the calling uid owns the
	 * provider's package. Unknown providers and other uids are ignored without any error.
	 */
	public final void updateAppWidgetProvider(ComponentName providerComponent,
			RemoteViews views, int uid) {
		synchronized (widgetStates) {
			ProviderRecord provider = findProvider(providerComponent);
			if (provider != null
					&& isPackageOfUid(uid, providerComponent.getPackageName())) {
				ArrayList<WidgetEntry> widgets = provider.widgets;
				final int n = widgets.size();
				for (int i = 0; i < n; i++) {
					setWidgetViews(widgets.get(i), views);
				}
			}
		}
	}
	public final void updateAppWidget(int[] widgetIds, RemoteViews views,
			int uid) {
		// A null or empty id list does nothing.
		if (widgetIds == null || widgetIds.length == 0) {
			return;
		}
		final int n = widgetIds.length;
		synchronized (widgetStates) {
			for (int i = 0; i < n; i++) {
				WidgetEntry widget = findWidget(widgetIds[i]);
				// Unknown ids are skipped.
				if (widget != null) {
					// Only the provider's own package may update its widgets.
					if (widget.provider != null && widget.provider.info != null
							&& widget.provider.info.provider != null
							&& !isPackageOfUid(uid, widget.provider.info.provider.getPackageName())) {
						// A package mismatch returns at once. Ids later in the array are not
						// updated, and widgets already handled keep their new views.
						return;
					}
					setWidgetViews(widget, views);
				}
			}
		}
	}
	/**
	 * A uid of -1 skips the check and returns true. Otherwise the package must be one of those the
	 * package manager lists for the uid, and a null list means false. For example, a uid shared by
	 * packages a and b passes for b.
	 */
	private boolean isPackageOfUid(int uid, String callingPackage) {
		if (uid != -1) {
			boolean ok = false;
			String[] pkgs = packageManager.getPackagesForUid(uid);
			if (pkgs != null) {
				for (String pkg : pkgs) {
					if (pkg.equals(callingPackage)) {
						ok = true;
						break;
					}
				}
			}
			return ok;
		}
		return true;
	}
	/**
	 * Stores the views of a widget and passes them on to the host.
	 */
	private void setWidgetViews(WidgetEntry widget, RemoteViews views) {
		if (widget == null || widget.provider == null) {
			return;
		}
		// Views are wrapped in a WidgetRemoteViews before they are stored, and null clears the
		// entry.
		if (views != null) {
			widget.views = new WidgetRemoteViews(views);
		} else {
			widget.views = null;
		}
		if (handlerHolder == null || handlerHolder.handler == null) {
			return;
		}
		WidgetMessenger messenger = handlerHolder.handler;
		// Message 1 carries the widget id in arg1 and the stored views in obj. It is obtained from
		// the handler reached through the messenger's holder.
		Message message = messenger.holder.handler.obtainMessage(1);
		message.arg1 = widget.widgetId;
		message.obj = widget.views;
		message.sendToTarget();
	}
	/**
	 * Cancels both the alarm and the PendingIntent and clears the field, so the next
	 * scheduleUpdates treats the alarm as off and starts a new one.
	 */
	private void cancelUpdates(ProviderRecord provider) {
		if (provider.pendingUpdate != null) {
			alarmManager.cancel(provider.pendingUpdate);
			provider.pendingUpdate.cancel();
			provider.pendingUpdate = null;
		}
	}
	private void scheduleUpdates(ProviderRecord provider, int[] widgetIds) {
		// Providers with a period of zero or less get no alarm at all.
		if (provider.info.updatePeriodMillis > 0) {
			// The repeating alarm is only started when none was set up yet.
			boolean alarmAlreadyOn = provider.pendingUpdate != null;
			Intent updateIntent = new Intent(
					AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					widgetIds);
			updateIntent.putExtra("mdesk.appwidget.iscustom", true);
			updateIntent.setComponent(provider.info.provider);
			// The same component and action with request code 1 match the earlier PendingIntent,
			// and FLAG_UPDATE_CURRENT replaces its extras. The id list in a running alarm is
			// refreshed without restarting that alarm.
			provider.pendingUpdate = PendingIntent.getBroadcast(context, 1,
					updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (!alarmAlreadyOn) {
				long updatePeriodMillis = provider.info.updatePeriodMillis;
				// Periods under one minute are raised to 60000 ms. For example, 30000 becomes an
				// inexact 60 s repeat whose first run is one period from now.
				if (updatePeriodMillis < 60000L) {
					updatePeriodMillis = 60000L;
				}
				alarmManager.setInexactRepeating(
						AlarmManager.ELAPSED_REALTIME,
						SystemClock.elapsedRealtime() + updatePeriodMillis,
						updatePeriodMillis, provider.pendingUpdate);
			}
		}
	}
	/**
	 * Walks the list backwards and marks every provider of the package as removed. The records
	 * stay in the list.
	 */
	final void onPackageRemoved(String pkgName) {
		for (int i = providers.size() - 1; i >= 0; i--) {
			ProviderRecord provider = providers.get(i);
			if (pkgName.equals(provider.info.provider.getPackageName())) {
				removeProvider(provider);
			}
		}
	}
	/**
	 * Re-reads every widget receiver of the package. New receivers are registered. Known ones take
	 * the new info and have their alarm, host views and broadcasts refreshed. savedClasses
	 * collects the classes still present, so the loop below removes the rest.
	 */
	final void onPackageChanged(String pkgName) {
		HashSet<String> savedClasses = new HashSet<String>();
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setPackage(pkgName);
		List<ResolveInfo> broadcastReceivers = packageManager
				.queryBroadcastReceivers(intent,
						PackageManager.GET_META_DATA);
		final int N = broadcastReceivers == null ? 0 : broadcastReceivers
				.size();
		for (int i = 0; i < N; i++) {
			ResolveInfo ri = broadcastReceivers.get(i);
			ActivityInfo ai = ri.activityInfo;
			if ((ai.applicationInfo.flags
					& ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				// Skip apps on external storage whose APK is not available.
				String path = ai.applicationInfo.sourceDir;
				File file = new File(path);
				if (!file.exists()) {
					continue;
				}
			}
			// setPackage already limits the query, but the package name is checked again before
			// use.
			if (!pkgName.equals(ai.packageName)) {
				continue;
			}
			ComponentName component = new ComponentName(ai.packageName,
					ai.name);
			ProviderRecord provider = findProvider(component);
			if (provider == null) {
				if (registerProvider(ri)) {
					savedClasses.add(ai.name);
				}
				continue;
			}
			// If the new definition cannot be read, the class is not added to savedClasses, and
			// the provider is removed below.
			ProviderRecord updated = readProvider(component, ri);
			if (updated != null) {
				// A record that removeProvider had marked is revived here. Only such revived
				// records get a new enable broadcast, and only when they have widgets.
				final boolean wasEnabled = provider.enabled;
				if (wasEnabled) {
					provider.enabled = false;
				}
				savedClasses.add(ai.name);
				provider.info = updated.info;
				final int widgetCount = provider.widgets.size();
				if (widgetCount > 0) {
					int[] ids = widgetIdsOf(provider);
					// Restart the update alarm for the new definition.
					cancelUpdates(provider);
					scheduleUpdates(provider, ids);
					for (int j = 0; j < widgetCount; j++) {
						WidgetEntry widget = provider.widgets.get(j);
						// Drop the old views and tell the host about the new
						// provider info.
						widget.views = null;
						HandlerHolder holder = handlerHolder;
						if (holder != null && holder.handler != null) {
							holder.handler.sendUpdate(widget.widgetId, provider.info);
						}
					}
					if (wasEnabled) {
						sendEnabledIntent(provider);
					}
					sendUpdateIntent(provider, ids);
				}
			}
		}
		// Clear out providers that disappeared.
		for (int i = providers.size() - 1; i >= 0; i--) {
			ProviderRecord provider = providers.get(i);
			if (!pkgName.equals(provider.info.provider.getPackageName())) {
				continue;
			}
			if (savedClasses.contains(provider.info.provider.getClassName())) {
				continue;
			}
			removeProvider(provider);
		}
	}
	/**
	 * Unlike onPackageChanged, this neither skips unavailable external-storage APKs nor removes
	 * providers. It sends the enable broadcast for every provider that has widgets.
	 */
	final void onPackageAdded(String pkgName) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setPackage(pkgName);
		List<ResolveInfo> broadcastReceivers = packageManager
				.queryBroadcastReceivers(intent,
						PackageManager.GET_META_DATA);
		final int N = broadcastReceivers == null ? 0 : broadcastReceivers
				.size();
		for (int i = 0; i < N; i++) {
			ResolveInfo ri = broadcastReceivers.get(i);
			ActivityInfo ai = ri.activityInfo;
			if (!pkgName.equals(ai.packageName)) {
				continue;
			}
			ComponentName component = new ComponentName(
					ri.activityInfo.packageName, ri.activityInfo.name);
			ProviderRecord oldProvider = findProvider(component);
			// A readable definition either replaces the info of a known record, keeping its
			// widgets and reviving it, or is appended as a new record. An unreadable one changes
			// nothing.
			ProviderRecord provider = readProvider(
					new ComponentName(ri.activityInfo.packageName,
							ri.activityInfo.name), ri);
			if (provider != null) {
				if (oldProvider != null) {
					// Keep the existing ProviderRecord and its widgets, only
					// take over the new provider definition.
					oldProvider.info = provider.info;
					oldProvider.enabled = false;
					provider = oldProvider;
				} else {
					providers.add(provider);
				}
			}
			if (provider != null) {
				final int widgetCount = provider.widgets.size();
				if (widgetCount > 0) {
					int[] ids = widgetIdsOf(provider);
					// Restart the update alarm for the new definition.
					cancelUpdates(provider);
					scheduleUpdates(provider, ids);
					for (int j = 0; j < widgetCount; j++) {
						WidgetEntry widget = provider.widgets.get(j);
						// Drop the old views and tell the host about the new
						// provider info.
						widget.views = null;
						HandlerHolder holder = handlerHolder;
						if (holder != null && holder.handler != null) {
							holder.handler.sendUpdate(widget.widgetId, provider.info);
						}
					}
					// do enable before sending update.
					sendEnabledIntent(provider);
					sendUpdateIntent(provider, ids);
				}
			}
		}
	}
	/**
	 * Returns an empty array rather than null for unknown providers. Providers marked removed
	 * still return their widget ids.
	 */
	public final int[] getWidgetIds(ComponentName providerComponent) {
		synchronized (widgetStates) {
			ProviderRecord provider = findProvider(providerComponent);
			if (provider == null) {
				return new int[0];
			}
			return widgetIdsOf(provider);
		}
	}
	/**
	 * Scans the own package first so that its providers come first in the list, and only then
	 * reads the saved settings. This runs once per registry.
	 */
	final void loadSettings() {
		if (!this.settingsLoaded) {
			scanPackage(this.context.getPackageName());// 首先扫描自己
			List<PackageInfo> pis = this.packageManager
					.getInstalledPackages(0);
			for (PackageInfo pi : pis) {// 扫描其他的包
				if (!this.context.getPackageName().equals(pi.packageName)) {
					scanPackage(pi.packageName);
				}
			}
			final WidgetSettings sts = this.settings;
			// Read the saved widget settings, restoring the backup file first
			// if there is one.
			final AtomicSettingsFile file = sts.getFile();
			try {
				// If a backup file exists, it replaces the main file before reading.
				if (file.backupFile.exists()) {
					file.file.delete();
					file.backupFile.renameTo(file.file);
				}
				final FileInputStream stream = new FileInputStream(file.file);
				try {
					sts.read(stream);
				} finally {
					IOUtils.closeQuietly(stream);
				}
			} catch (FileNotFoundException e) {
				Logger.debug("MdeskAppWidgetService",
					"read widget settings error", e);
			}
			this.settingsLoaded = true;
		}
	}
	/**
	 * Clears each widget's views and tells the host, then marks the record with enabled set to
	 * true and stops its alarm. The record and its widget entries are kept.
	 */
	private void removeProvider(final ProviderRecord provider) {
		final int N = provider.widgets.size();
		for (int i = 0; i < N; i++) {
			final WidgetEntry widget = provider.widgets.get(i);
			setWidgetViews(widget, null);
			cancelUpdates(provider);
		}
		// Kill the update alarm for the provider.
		provider.enabled = true;
		cancelUpdates(provider);
	}
	/**
	 * Appends the record only when readProvider succeeds. The return value tells onPackageChanged
	 * whether the class counts as present.
	 */
	private boolean registerProvider(final ResolveInfo ri) {
		ProviderRecord p = readProvider(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name), ri);
		if (p != null) {
			providers.add(p);
			return true;
		}
		return false;
	}
	/**
	 * Registers the widget providers of the given package that are not known
	 * yet.
	 */
	private void scanPackage(final String pkgNeedScan) {
		final Intent intent = new Intent(
				AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setPackage(pkgNeedScan);
		final List<ResolveInfo> result = this.packageManager
				.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
		final int N = result == null ? 0 : result.size();
		for (int i = 0; i < N; i++) {
			final ResolveInfo ri = result.get(i);
			final ActivityInfo ai = ri.activityInfo;
			if ((ai.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				// Skip apps on external storage whose APK is not available.
				String path = ai.applicationInfo.sourceDir;
				File file = new File(path);
				if (!file.exists()) {
					continue;
				}
			}
			if (pkgNeedScan.equals(ai.packageName)) {
				final ComponentName componentName = new ComponentName(
						ai.packageName, ai.name);
				final ProviderRecord provider = findProvider(componentName);
				// Components that are already known are left as they are.
				if (provider == null) {
					registerProvider(ri);// xml读取属性
				}
			}
		}
	}
	/**
	 * Providers in this app's own package get no broadcast. EnableBroadcastTask creates their
	 * receiver class and calls it directly on the main thread. Other packages get an explicit
	 * broadcast to the provider component.
	 */
	private void sendEnabledIntent(ProviderRecord p) {
		Intent intent = new Intent(AppWidgetHelper.ACTION_ENABLED);
		intent.setComponent(p.info.provider);
		intent.putExtra("mdesk.appwidget.iscustom", true);
		if (p.info.provider.getPackageName().equals(context.getPackageName())) {
			final String className = p.info.provider.getClassName();
			MainThread.getHandler().post(new EnableBroadcastTask(this, className, intent, p));
		} else {
			context.sendBroadcast(intent);
		}
	}
	/**
	 * Copies the ids in list order, and an empty list gives an empty array.
	 */
	private static int[] widgetIdsOf(ProviderRecord record) {
		final int n = record.widgets.size();
		int[] result = new int[n];
		for (int i = 0; i < n; i++) {
			result[i] = record.widgets.get(i).widgetId;
		}
		return result;
	}
	/**
	 * Skips empty id lists. Own-package providers are called directly on the main thread, as in
	 * sendEnabledIntent.
	 */
	private void sendUpdateIntent(ProviderRecord p, int[] ids) {
		if (ids == null || ids.length <= 0) {
			return;
		}
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		intent.putExtra("mdesk.appwidget.iscustom", true);
		intent.setComponent(p.info.provider);
		if (p.info.provider.getPackageName().equals(context.getPackageName())) {
			final String className = p.info.provider.getClassName();
			MainThread.getHandler().post(new UpdateBroadcastTask(this, className, intent, p));
		} else {
			context.sendBroadcast(intent);
			Logger.debug("MdeskAppWidgetService", "sendUpdateIntentLocked to:" + p.info.provider + Arrays.toString(ids));
		}
	}
}
