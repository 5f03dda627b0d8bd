/*
 * Keeps the fixed catalog of switches and each widget's chosen list of them. Every catalog switch
 * gets a numeric id equal to its index in allSwitches. A widget's list is stored in AppPrefs2 as
 * those ids joined by commas, and is cached in memory under the widget id. loadSwitches tries the
 * cache, then the stored string, and otherwise seeds the widget with every available switch and
 * saves that list; saveConfig and deleteConfig write back or drop a widget's stored list.
 */
package telecom.mdesk.appwidget.switches;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telecom.mdesk.appwidget.switches.switcher.AccountSyncSwitcher;
import telecom.mdesk.appwidget.switches.switcher.AirplaneModeSwitcher;
import telecom.mdesk.appwidget.switches.switcher.ApnSwitcher;
import telecom.mdesk.appwidget.switches.switcher.AutoRotateSwitcher;
import telecom.mdesk.appwidget.switches.switcher.BluetoothSwitcher;
import telecom.mdesk.appwidget.switches.switcher.BrightnessSwitch;
import telecom.mdesk.appwidget.switches.switcher.DataSwitch;
import telecom.mdesk.appwidget.switches.switcher.GpsSwitch;
import telecom.mdesk.appwidget.switches.switcher.HotspotSwitch;
import telecom.mdesk.appwidget.switches.switcher.RingerSwitch;
import telecom.mdesk.appwidget.switches.switcher.VibrateSwitch;
import telecom.mdesk.appwidget.switches.switcher.WifiSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.EighthExtraSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.FifthExtraSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.FirstExtraSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.FourthExtraSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.SecondExtraSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.SeventhExtraSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.SixthExtraSwitch;
import telecom.mdesk.appwidget.switches.switcher.extra.ThirdExtraSwitch;
import telecom.mdesk.utils.AppPrefs2;

public final class SwitchRegistry {
    /**
     * Array order defines the ids written to preferences: WifiSwitch is 0, DataSwitch 1, up to
     * HotspotSwitch at 11. Inserting or reordering entries therefore changes what already-stored
     * strings point to.
     */
    private static SwitchItem[] allSwitches = {
	    new WifiSwitch(),
	    new DataSwitch(),
	    new RingerSwitch(),
	    new BrightnessSwitch(),
	    new ApnSwitcher(),
	    new AirplaneModeSwitcher(),
	    new GpsSwitch(),
	    new BluetoothSwitcher(),
	    new AccountSyncSwitcher(),
	    new AutoRotateSwitcher(),
	    new VibrateSwitch(),
	    new HotspotSwitch(),
    };

    /**
     * The static block gives these no ids, so they are not in switchById or switchIds and cannot
     * be restored from a stored string.
     */
    public static SwitchItem[] extraSwitches = {
	    new FirstExtraSwitch(),
	    new SecondExtraSwitch(),
	    new ThirdExtraSwitch(),
	    new FourthExtraSwitch(),
	    new FifthExtraSwitch(),
	    new SixthExtraSwitch(),
	    new SeventhExtraSwitch(),
	    new EighthExtraSwitch(),
    };
    private static SwitchItem[] defaultSwitches = null;
    private static final SparseArray<SwitchItem> switchById;;
    private static final Map<SwitchItem, Integer> switchIds;
    /**
     * Per-process cache keyed by app widget id. It starts empty and only loadSwitches fills it, so
     * getWidgetIds returns just the widgets loaded since the process started.
     */
    private static Map<Integer, SwitchItem[]> widgetConfigs;

    static {
	switchById = new SparseArray<SwitchItem>();
	switchIds = new HashMap<SwitchItem, Integer>();
	widgetConfigs = new ConcurrentHashMap<Integer, SwitchItem[]>();
	List<SwitchItem> available = new ArrayList<SwitchItem>();
	for (int i = 0; i < allSwitches.length; i++) {
	    switchById.put(i, allSwitches[i]);
	    switchIds.put(allSwitches[i], i);
	    // Defaults leave out switches that report themselves unavailable. The id maps still cover
	    // every catalog entry, so an id means the same switch whatever is available.
	    if (allSwitches[i].isAvailable()) {
		available.add(allSwitches[i]);
	    }
	}
	defaultSwitches = available.toArray(new SwitchItem[available.size()]);
    }

    /**
     * Builds the stored form of a list; for example, [WifiSwitch, RingerSwitch, GpsSwitch] becomes
     * "0,2,6". A comma is written before every item except the first.
     */
    private static String joinIds(SwitchItem[] switches) {
	StringBuilder builder = new StringBuilder();
	for (SwitchItem t : switches) {
	    if (builder.length() > 0) {
		builder.append(",");
	    }

	    builder.append(switchIds.get(t));
	}

	return builder.toString();
    }

    public static Collection<Integer> getWidgetIds() {
	return widgetConfigs.keySet();
    }

    /**
     * Saves only widgets already in the cache; for an id never loaded in this process, nothing is
     * written.
     */
    public static void saveConfig(Context context, int appWidgetId) {
	SwitchItem[] switches = widgetConfigs.get(appWidgetId);
	if (switches != null) {
	    AppPrefs2.setSwitcherWidgetId(context, appWidgetId,
		    joinIds(switches));
	}
    }

    /**
     * Removes both the stored string and the cached array, so a later loadSwitches for the same id
     * falls back to the defaults and saves them again.
     */
    public static void deleteConfig(Context context, int appWidgetId) {
	AppPrefs2.removeSwitcherWidgetId(context, appWidgetId);
	widgetConfigs.remove(appWidgetId);
    }

    /**
     * Returns the catalog array itself rather than a copy, so a change made through it is seen by
     * every user of the registry.
     */
    public static SwitchItem[] getAllSwitches() {
	return allSwitches;
    }

    /**
     * The returned array is the cached one, so any change a caller makes to its slots shows up in
     * later loads and in saveConfig.
     */
    public static SwitchItem[] loadSwitches(Context context, int appWidgetId) {
	SwitchItem[] result = widgetConfigs.get(appWidgetId);
	if (result == null) {
	    String config = AppPrefs2.getSwitcherWidgetId(context, appWidgetId);
	    if (config != null) {
		// Each token is parsed back to an index; for example, "0,2" gives WifiSwitch then
		// RingerSwitch. An id with no entry in switchById leaves a null slot, and a non-numeric
		// token, including an empty string, throws NumberFormatException.
		String[] ids = config.split(",");
		result = new SwitchItem[ids.length];
		for (int i = 0; i < ids.length; i++) {
		    int id = Integer.parseInt(ids[i]);
		    SwitchItem item = switchById.get(id);
		    result[i] = item;
		}
	    } else {
		// The defaults are cloned so that edits to this widget's list leave them unchanged. The
		// clone is saved at once so that a later process reads the same list.
		result = defaultSwitches.clone();
		AppPrefs2.setSwitcherWidgetId(context, appWidgetId,
			joinIds(result));
	    }
	    // Both branches end here, so a second call for the same widget returns this same array
	    // without touching preferences.
	    widgetConfigs.put(appWidgetId, result);
	}

	return result;
    }
}
