/*
 * A LinearLayout that can be placed inside RemoteViews and swaps plain background resources for
 * themed drawables.
 */
package telecom.mdesk.appwidget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;

@RemoteViews.RemoteView
public class SearchWidgetContainer extends LinearLayout {

    public SearchWidgetContainer(Context context) {
        super(context);
    }

    public SearchWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchWidgetContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Marked remotable so RemoteViews.setInt with this method name, as SearchAppWidget uses, can
     * call it; the resource id is resolved through ThemeResourceProvider instead of being loaded
     * directly.
     */
    @Override
    @RemotableViewMethod
    @SuppressWarnings("deprecation")
    public void setBackgroundResource(int resid) {
        ThemeResourceProvider tp = ServiceLocator
                .resolve(ThemeResourceProvider.class);
        Drawable bg = tp.getDrawable2(getContext(), resid);
        setBackgroundDrawable(bg);
    }
}
