/*
 * Supplies theme resources straight from the app's own packaged resources, with no custom theme or
 * typeface.
 */
package telecom.mdesk.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class SystemResourceProvider implements ThemeResourceProvider {
	@Override
	public final Drawable getDrawable2(Context context, int resourceId) {
		return context.getResources().getDrawable(resourceId);
	}
	@Override
	public final <T> T getResource(Context context, String location) {
		Resources resources = context.getResources();
		ResourceLocator resourceLocator = new ResourceLocator(location);
		// ResourceLocator splits the location, the name and type are looked up in this app's
		// package, and ThemeUtils.getResourceById converts the result; unknown types throw
		// NotImplementedException.
		int identifier = resources.getIdentifier(resourceLocator.resName, resourceLocator.resType, context.getPackageName());
		return ThemeUtils.getResourceById(context.getResources(), resourceLocator.resType, identifier);
	}
	
	@Override
	public final boolean isCustomTheme() {
		return false;
	}

	@Override
	public final Typeface getTypeface() {
		// Null means no custom typeface.
		return null;
	}
}
