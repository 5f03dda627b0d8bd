/*
 * A RemoteViews that inflates its layout through the theme's font inflater and then applies its
 * recorded actions itself. Both apply methods build an inflater in the source package's context,
 * filtered by this object and given a shared factory. They then call performApply, which picks the
 * platform's hidden performApply or the public reapply by API level. The copy constructor moves
 * another RemoteViews' state across a Parcel, using the static pendingParcels map to recycle that
 * parcel after construction.
 */
package telecom.mdesk.appwidget;

import org.apache.commons.lang3.reflect.FieldUtils;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.RemoteViews.InteractionHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import telecom.mdesk.theme.ThemeResourceProvider;
import telecom.mdesk.utils.ServiceLocator;
import telecom.mdesk.widget.FontInflater;

public final class WidgetRemoteViews extends RemoteViews {
    /**
     * The API level never changes at run time, so only one signature is ever looked up and cached
     * here.
     */
    private static Method performApplyMethod = null;
    /**
     * Interaction handler used by apply(Context, ViewGroup). It is null at API 30 and below; above
     * that it is read from the platform default.
     */
    private static Object defaultClickHandler;
    /**
     * Keeps each copy's parcel from obtainParcel until the constructor body can recycle it, since
     * nothing may run before the super call.
     */
    static HashMap<RemoteViews, Parcel> pendingParcels;
    private static LoadRecommendTask factory;

    public WidgetRemoteViews(RemoteViews remoteViews) {
        // super() must come first, so the parcel is built inside its argument and afterwards
        // looked up in the map by its source object.
        super(obtainParcel(remoteViews));
        Parcel remove = pendingParcels.remove(remoteViews);
        if (remove != null) {
            remove.recycle();
        }
    }

    public WidgetRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    private static Parcel obtainParcel(RemoteViews remoteViews) {
        Parcel obtain = Parcel.obtain();
        remoteViews.writeToParcel(obtain, 0);
        // Rewinds the parcel so the superclass constructor reads the state from the beginning.
        obtain.setDataPosition(0);
        pendingParcels.put(remoteViews, obtain);
        return obtain;
    }

    private synchronized LoadRecommendTask getFactory(LayoutInflater.Filter filter, Context context) {
        if (factory == null) {
            factory = new LoadRecommendTask(filter, context);
        }
        return factory;
    }

    private void performApply(View view, ViewGroup parent, Object clickHandler) {
        try {
            // API 10 and below take performApply(View), and API 11 to 15 add the parent. Later
            // versions go through reapply with the given interaction handler.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                if (performApplyMethod == null) {
                    performApplyMethod = RemoteViews.class.getDeclaredMethod("performApply",
                            View.class);
                    performApplyMethod.setAccessible(true);
                }
                performApplyMethod.invoke(this, view);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (performApplyMethod == null) {
                    performApplyMethod = RemoteViews.class.getDeclaredMethod("performApply",
                            View.class, ViewGroup.class);
                    performApplyMethod.setAccessible(true);
                }
                performApplyMethod.invoke(this, view, parent);
            } else {
                // The hidden performApply changed its parameters; reapply runs the same actions.
                reapply(view.getContext(), view, (InteractionHandler) clickHandler);
            }
        } catch (Exception e) {
            // Reflection and apply failures all reach the caller as RemoteViews.ActionException.
            throw new RemoteViews.ActionException(e);
        }
    }

    @Override
    public final View apply(Context context, ViewGroup parent) {
        Context createPackageContext;
        try {
            createPackageContext = context.createPackageContext(this.getPackage(), 4);
        } catch (PackageManager.NameNotFoundException e) {
            // If the source package cannot be found, the caller's context is used instead, so
            // resources then resolve against the caller.
            createPackageContext = context;
        }
        LayoutInflater layoutInflater = (LayoutInflater) createPackageContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        ThemeResourceProvider themeService = ServiceLocator.resolve(ThemeResourceProvider.class);

        layoutInflater = FontInflater.getInstance(layoutInflater, context,
                themeService.getTypeface());

        layoutInflater = layoutInflater.cloneInContext(createPackageContext);
        // RemoteViews implements LayoutInflater.Filter, so only the view classes this object
        // allows are inflated.
        layoutInflater.setFilter(this);
        layoutInflater.setFactory(this.getFactory(this, context));
        // With attachToRoot false, the view is returned unattached; parent only supplies layout
        // parameters.
        View inflate = layoutInflater.inflate(this.getLayoutId(), parent, false);
        this.performApply(inflate, parent, defaultClickHandler);
        return inflate;
    }

    /**
     * Works like apply(Context, ViewGroup), but applies the actions with the caller's handler
     * instead of the default one.
     */
    public final View apply(Context context, ViewGroup parent, InteractionHandler handler) {
        Context createPackageContext;
        try {
            createPackageContext = context.createPackageContext(this.getPackage(), 4);
        } catch (PackageManager.NameNotFoundException e) {
            createPackageContext = context;
        }
        LayoutInflater layoutInflater = (LayoutInflater) createPackageContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ThemeResourceProvider themeService = ServiceLocator.resolve(ThemeResourceProvider.class);
        layoutInflater = FontInflater.getInstance(layoutInflater, context,
                themeService.getTypeface());

        layoutInflater = layoutInflater.cloneInContext(createPackageContext);
        layoutInflater.setFilter(this);
        layoutInflater.setFactory(this.getFactory(this, context));
        View inflate = layoutInflater.inflate(this.getLayoutId(), parent, false);
        this.performApply(inflate, parent, handler);
        return inflate;
    }

    static {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
        	defaultClickHandler = null;
        } else {
        	InteractionHandler handler;
        	try {
	            Field field = FieldUtils.getField(RemoteViews.class, "DEFAULT_INTERACTION_HANDLER", true);
	            if (field == null) {
	                throw new IllegalArgumentException(new StringBuffer("Cannot locate field ")
	                        .append("DEFAULT_INTERACTION_HANDLER").append(" on ")
	                        .append(RemoteViews.class).toString());
	            }
	            if (field == null) {
	                throw new IllegalArgumentException("The field must not be null");
	            }
	            // Only IllegalAccessException falls back to null; a missing or non-static field
	            // throws IllegalArgumentException out of this static block.
	            if (!Modifier.isStatic(field.getModifiers())) {
	                throw new IllegalArgumentException(new StringBuffer("The field '")
	                        .append(field.getName()).append("' is not static").toString());
	            }
	            handler = (InteractionHandler) FieldUtils.readField(field, (Object) null, true);
            } catch (IllegalAccessException e) {
	            handler = null;
            }
        	defaultClickHandler = handler;
        }
        // Created during class initialization, before any constructor can use it.
        pendingParcels = new HashMap<RemoteViews, Parcel>();
    }
}
