/*
 * Hosts a widget view and adjusts how it is inflated and updated. getDefaultView inflates the
 * provider's initial layout through the theme's font inflater. That inflater is limited to
 * RemoteView-annotated classes and given a shared factory. updateAppWidget reads and writes the
 * base class's private mViewMode field by reflection, switching modes before and after the base
 * update.
 */
package telecom.mdesk.appwidget;

import org.apache.commons.lang3.reflect.FieldUtils;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.widget.FontInflater;

public class MdeskAppWidgetHostView extends AppWidgetHostView {
	/**
	 * Created on first use and then shared by every host view.
	 */
	private static LoadRecommendTask factory;

	static final LayoutInflater.Filter FILTER = new RemoteViewsFilter();
	boolean updating;

	private synchronized LoadRecommendTask getFactory(LayoutInflater.Filter filter,
			Context context) {
		if (factory == null) {
			factory = new LoadRecommendTask(filter, context);
		}
		return factory;
	}

	@Override
	protected View getDefaultView() {
		View defaultView = null;
		try {
			// Without provider info there is no layout to inflate, so the default view is null.
			// Any exception during inflation also leaves it null.
			AppWidgetProviderInfo info = getAppWidgetInfo();
			if (info == null) {
				return defaultView;
			}
			Context context = getContext();
			// Classes and resources must come from the provider's package, because the initial
			// layout id belongs to that package.
			Context packageContext = context.createPackageContext(
					info.provider.getPackageName(),
					Context.CONTEXT_RESTRICTED);
			LayoutInflater inflater = (LayoutInflater) packageContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ThemeResourceProvider themeService = ServiceLocator
					.resolve(ThemeResourceProvider.class);

			inflater = FontInflater.getInstance(inflater, context,
					themeService.getTypeface());

			// The font inflater is cloned into the package context so that resources resolve
			// against the provider's package; the filter and factory are then set on that clone.
			inflater = inflater.cloneInContext(packageContext);
			inflater.setFilter(FILTER);

			inflater.setFactory(getFactory(FILTER, getContext()));

			defaultView = inflater.inflate(info.initialLayout, this, false);
		} catch (Exception ex) {
		}
		return defaultView;
	}

	public int getViewMode() {
		int mode = 0;
		try {
			// The field is private in the base class; forceAccess lets FieldUtils reach it, and 0
			// is returned if the read is refused.
			mode = (Integer) FieldUtils.readField(this, "mViewMode", true);
		} catch (IllegalAccessException ex) {
		}
		return mode;
	}

	public void setViewMode(int mode) {
		try {
			Integer value = mode;
			if (this == null) {
				throw new IllegalArgumentException("target object must not be null");
			}
			Class<?> targetClass = getClass();
			// getField with forceAccess searches the class and its superclasses, so the base
			// class's field is found from this subclass.
			Field field = FieldUtils.getField(targetClass, "mViewMode", true);
			if (field == null) {
				throw new IllegalArgumentException(new StringBuffer(
						"Cannot locate declared field ")
						.append(targetClass.getName()).append(".")
						.append("mViewMode").toString());
			}
			if (field == null) {
				throw new IllegalArgumentException("The field must not be null");
			}
			field.setAccessible(true);
			field.set(this, value);
		} catch (IllegalAccessException ex) {
		}
	}

	@Override
	public void updateAppWidget(RemoteViews views) {
		// view mode 3 without views: switch to mode 1 while the widget is still bound
		if (getViewMode() == 3 && views == null) {
			int appWidgetId = getAppWidgetId();
			AppWidgetHelper helper = AppWidgetHelper.getInstance(getContext());
			if (helper.isBound(appWidgetId)) {
				setViewMode(1);
			}
		}

		super.updateAppWidget(views);

		// view mode 2: apply once more without views when the widget is no longer bound
		if (getViewMode() == 2 && !updating) {
			int appWidgetId = getAppWidgetId();
			AppWidgetHelper helper = AppWidgetHelper.getInstance(getContext());
			if (!helper.isBound(appWidgetId)) {
				// The flag stops the nested updateAppWidget(null) from retrying again while the
				// mode is still 2. Without it, an unbound widget would recurse without end.
				updating = true;
				updateAppWidget(null);
				updating = false;
			}
		}
	}

	protected MdeskAppWidgetHostView() {
		super(null);
	}

	/**
	 * Lets the widget inflater load only view classes marked as usable in RemoteViews.
	 */
	static final class RemoteViewsFilter implements LayoutInflater.Filter {
		@Override
		@SuppressWarnings("rawtypes")
		public final boolean onLoadClass(Class clazz) {
			return clazz.isAnnotationPresent(RemoteViews.RemoteView.class);
		}
	}
}
