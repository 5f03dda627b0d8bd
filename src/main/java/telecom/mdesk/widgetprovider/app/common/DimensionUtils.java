package telecom.mdesk.widgetprovider.app.common;

import android.content.Context;

/** Converts density-independent pixels to pixels of this screen. */
public final class DimensionUtils {
	private DimensionUtils() {
	}

	public static float dipToPx(Context context, int dip) {
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
