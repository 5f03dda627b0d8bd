package telecom.mdesk.appwidget;

import android.view.LayoutInflater;
import android.widget.RemoteViews;

/**
 * Lets the widget inflater load only view classes marked as usable in RemoteViews.
 */
final class MdeskAppWidgetHostView$1 implements LayoutInflater.Filter {
	@Override
	@SuppressWarnings("rawtypes")
	public final boolean onLoadClass(Class clazz) {
		return clazz.isAnnotationPresent(RemoteViews.RemoteView.class);
	}
}
