/*
 * Contract for theme resource lookup by location string or drawable id, plus a custom-theme flag
 * and a typeface.
 */
package telecom.mdesk.theme;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ThemeResourceProvider {
	<T> T getResource(Context context, String location);
	Drawable getDrawable2(Context context, int resourceId);
	boolean isCustomTheme();
	Typeface getTypeface();
}
