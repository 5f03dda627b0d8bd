package telecom.mdesk.appwidget;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import telecom.mdesk.appwidget.switches.SwitchRegistry;
import telecom.mdesk.appwidget.switches.switcher.LockScreenSwitcher;

/**
 * The widgets' process-wide singletons, cleared between tests (a test host runs every test in one
 * process): the widget registry with its helper, the search screens' database, the lock switch's
 * device policy and the switch order each widget has loaded.
 */
public final class WidgetTests {
	public static void reset() throws Exception {
		clear(AppWidgetRegistry.class, "sInstance");
		clear(AppWidgetHelper.class, "service");
		clear(AppWidgetHelper.class, "instance");
		clear(Class.forName("telecom.mdesk.appwidget.search.SearchDatabase"), "instance");
		clear(LockScreenSwitcher.class, "adminComponent");
		clear(LockScreenSwitcher.class, "devicePolicyManager");
		Field configs = SwitchRegistry.class.getDeclaredField("widgetConfigs");
		configs.setAccessible(true);
		((Map<?, ?>) configs.get(null)).clear();
	}

	/**
	 * The registry's state file as the desktop host leaves it: widget id bound to provider. The
	 * registry reads it when it is created.
	 */
	public static void bind(Context context, int id, ComponentName provider) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "appwidgets.xml"));
		out.write(("<?xml version='1.0' encoding='utf-8'?><gs><p pkg=\"" + provider.getPackageName()
				+ "\" cl=\"" + provider.getClassName() + "\"/><g id=\"" + id + "\" p=\"0\"/></gs>").getBytes("utf-8"));
		out.close();
	}

	/** The views the registry holds for a widget (what it hands the host), or null. */
	public static RemoteViews viewsOf(int id) {
		for (WidgetEntry entry : AppWidgetHelper.service.widgetStates) {
			if (entry.widgetId == id) {
				return entry.views;
			}
		}
		return null;
	}

	static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
