package telecom.mdesk.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;

/**
 * Inflater factory for widget layouts: creates the views whose class the filter lets load, in the
 * context the inflater passes. Views it can not create are left to the inflater (null).
 */
final class LoadRecommendTask implements LayoutInflater.Factory {
	private static final String[] PREFIXES = { "android.widget.", "android.view.", "android.webkit." };
	private final LayoutInflater.Filter filter;
	private final Context context;

	LoadRecommendTask(LayoutInflater.Filter filter, Context context) {
		this.filter = filter;
		this.context = context;
	}

	@Override
	public View onCreateView(String name, Context viewContext, AttributeSet attrs) {
		ClassLoader loader = (viewContext != null ? viewContext : context).getClassLoader();
		String[] names = name.indexOf('.') >= 0 ? new String[] { name } : prefixed(name);
		for (String className : names) {
			try {
				Class<? extends View> clazz = loader.loadClass(className).asSubclass(View.class);
				if (filter != null && !filter.onLoadClass(clazz)) {
					return null;
				}
				Constructor<? extends View> constructor = clazz.getConstructor(Context.class,
						AttributeSet.class);
				return constructor.newInstance(viewContext != null ? viewContext : context, attrs);
			} catch (ClassNotFoundException e) {
				// try the next package
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	private static String[] prefixed(String name) {
		String[] names = new String[PREFIXES.length];
		for (int i = 0; i < PREFIXES.length; i++) {
			names[i] = PREFIXES[i] + name;
		}
		return names;
	}
}
