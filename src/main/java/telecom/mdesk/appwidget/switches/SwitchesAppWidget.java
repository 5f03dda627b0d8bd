/*
 * Home-screen widget provider that shows up to four switches from a widget's list, plus a button
 * that opens SwitchesMoreActivity. buildViews turns the list from SwitchRegistry into RemoteViews
 * and gives each cell a broadcast back to this provider whose data URI names the switch class.
 * onReceive handles that broadcast by recording a stat and calling the matching switch's onToggle,
 * then rebuilds every widget the registry has cached. It does the same rebuild for the
 * switcher-changed broadcast that SwitchesMoreActivity sends when paused. The update callbacks
 * rebuild each given widget, and deleting a widget drops its saved list.
 */
package telecom.mdesk.appwidget.switches;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.Arrays;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.activities.goldenegg.GoldenEggIntentService;
import telecom.mdesk.appwidget.AppWidgetHelper;
import telecom.mdesk.appwidget.MdeskAppWidgetProvider;
import telecom.mdesk.appwidget.switches.switcher.BrightnessSwitch;
import telecom.mdesk.appwidget.switches.switcher.DataSwitch;
import telecom.mdesk.appwidget.switches.switcher.RingerSwitch;
import telecom.mdesk.appwidget.switches.switcher.WifiSwitch;
import telecom.mdesk.stat.StatManager;
import telecom.mdesk.utils.Logger;

/**
 * 开关AppWidget
 */
public class SwitchesAppWidget extends MdeskAppWidgetProvider {
    private static final String TAG = SwitchesAppWidget.class.getSimpleName();

    /**
     * The four cells each widget has; only the first four available switches of its list are
     * shown.
     */
    private static final int[] cellIds = new int[] { ViewIds.cell_1,
	    ViewIds.cell_2, ViewIds.cell_3, ViewIds.cell_4 };

    private static RemoteViews buildViews(Context context, int appWidgetId) {
	SwitchItem[] switches = SwitchRegistry.loadSwitches(context,
		appWidgetId);
	RemoteViews rv = new RemoteViews(context.getPackageName(),
		LayoutResources.switches);
	// cell and i advance together, but an unavailable switch undoes the cell step so it takes no
	// cell. For example, with the list [A, B unavailable, C], A fills cell_1 and C fills cell_2.
	// The loop stops after four cells or at the end of the list, whichever comes first.
	for (int cell = 0, i = 0; (cell < SwitchesAppWidget.cellIds.length)
		&& (i < switches.length); cell++, i++) {
	    SwitchItem item = switches[i];
	    if (!item.isAvailable()) {
		cell--;
		continue;
	    }
	    item.bindView(context, rv, SwitchesAppWidget.cellIds[cell]);

	    int cellViewId = SwitchesAppWidget.cellIds[cell];
	    // The toggle: URI carries the class name so handleToggle can find the switch again. Since
	    // intents differing only in data are distinct, the cells' PendingIntents stay separate
	    // even though they share request code -1.
	    String widgetUri = item.getClass().getName();
	    Intent intent = new Intent();
	    intent.setClass(context, SwitchesAppWidget.class);
	    intent.setAction("telecom.mdesk.appwidget.switches.action.toggle");
	    intent.setData(Uri.parse("toggle:" + widgetUri));
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
		    -1, intent, PendingIntent.FLAG_IMMUTABLE);
	    rv.setOnClickPendingIntent(cellViewId, pendingIntent);
	}
	int cellViewId = ViewIds.openMore;
	Intent intent = new Intent();
	intent.setClass(context, SwitchesMoreActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.putExtra("APP_WIDGET_ID", appWidgetId);
	// Using the widget id as the request code keeps each widget's open-more PendingIntent
	// distinct, so each one carries its own APP_WIDGET_ID extra.
	PendingIntent pe = PendingIntent.getActivity(context, appWidgetId,
		intent, PendingIntent.FLAG_IMMUTABLE);
	rv.setOnClickPendingIntent(cellViewId, pe);
	return rv;
    }

    /**
     * Covers only widgets whose lists have been loaded in this process, because getWidgetIds reads
     * the registry's in-memory cache.
     */
    private static void updateAll(Context context) {
	for (int appWidgetId : SwitchRegistry.getWidgetIds()) {
	    RemoteViews rv = buildViews(context, appWidgetId);
	    AppWidgetHelper hp = AppWidgetHelper.getInstance(context);
	    hp.update(new int[] { appWidgetId }, rv);
	}
    }

    private static void handleToggle(Intent intent, Context context) {
	// The scheme-specific part of "toggle:<class name>" is exactly the class name set in
	// buildViews.
	String widgetUri = intent.getData().getSchemeSpecificPart();
	// Only these four switches record a click stat here; the loop below still toggles any switch
	// in the catalog.
	if (WifiSwitch.class.getName().equals(widgetUri)) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020019");
	} else if (DataSwitch.class.getName().equals(widgetUri)) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020020");
	} else if (RingerSwitch.class.getName().equals(widgetUri)) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020021");
	} else if (BrightnessSwitch.class.getName().equals(widgetUri)) {
	    StatManager.getInstance();
	    StatManager.getEventRecorder().record("0180020022");
	}
	// The first catalog switch whose class name matches is toggled; a name that matches none does
	// nothing.
	for (SwitchItem item : SwitchRegistry.getAllSwitches()) {
	    if (widgetUri.equals(item.getClass().getName())) {
		item.onToggle(context);
		break;
	    }
	}
    }

    @Override
    public final void onCustomUpdate(Context context, AppWidgetHelper hp,
	    int[] appWidgetIds) {
	super.onCustomUpdate(context, hp, appWidgetIds);
	Logger.debug(SwitchesAppWidget.TAG,
		"onUpdate() appWidgetIds = " + Arrays.toString(appWidgetIds));
	// Each widget is built and pushed separately, so each gets views made from its own switch
	// list.
	for (int appWidgetId : appWidgetIds) {
	    RemoteViews rv = buildViews(context, appWidgetId);
	    hp.update(new int[] { appWidgetId }, rv);
	}
    }

    @Override
    public final void onCustomDeleted(Context context, int[] appWidgetIds) {
	// Drops both the stored and the cached list for each removed widget.
	for (int appWidgetId : appWidgetIds) {
	    SwitchRegistry.deleteConfig(context, appWidgetId);
	}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	super.onReceive(context, intent);
	String action = intent.getAction();
	Logger.debug(SwitchesAppWidget.TAG, " receive intent : " + intent);
	// Toggle, switcher-changed and viewport-notification broadcasts all fall through to the full
	// refresh below. Any other action returns once the superclass has handled it.
	if ("telecom.mdesk.appwidget.switches.action.toggle".equals(action)) {
	    // 各个开关触发的处理
	    SwitchesAppWidget.handleToggle(intent, context);
	    String toggle = "switch_click";
	    GoldenEggIntentService.reportEvent(context, toggle);
	} else if (!"telecom.mdesk.ACTION_SWITCHER_CHANGED".equals(action)
		&& !"mobi.intuitit.android.hpp.NOTIFICATION_IN_VIEWPORT".equals(action)) {
	    return;
	}

	// 刷新所有开关部件
	SwitchesAppWidget.updateAll(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	    int[] appWidgetIds) {
	super.onUpdate(context, appWidgetManager, appWidgetIds);
	// Same per-widget rebuild as onCustomUpdate, but pushed through the platform's
	// AppWidgetManager.
	for (int appWidgetId : appWidgetIds) {
	    RemoteViews rv = buildViews(context, appWidgetId);
	    appWidgetManager.updateAppWidget(new int[] { appWidgetId }, rv);
	}
    }
}
