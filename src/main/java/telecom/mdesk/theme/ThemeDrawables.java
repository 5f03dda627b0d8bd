/*
 * Fetches a drawable by id through whichever ThemeResourceProvider is registered with the
 * ServiceLocator, looked up on every call.
 */
package telecom.mdesk.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import telecom.mdesk.utils.ServiceLocator;

public final class ThemeDrawables {
	public static Drawable getThemeDrawable(Context context, int resourceId) {
		ThemeResourceProvider themeResourceProvider = ServiceLocator
				.getInstance().getRequired(ThemeResourceProvider.class);
		Drawable drawable = themeResourceProvider.getDrawable2(context,
				resourceId);
		return drawable;
	}
}
