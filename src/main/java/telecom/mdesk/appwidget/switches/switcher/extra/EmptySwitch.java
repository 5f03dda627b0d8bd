package telecom.mdesk.appwidget.switches.switcher.extra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import telecom.mdesk.appwidget.switches.BaseSwitch;

/**
 * A spare switch slot of SwitchRegistry.extraSwitches: no setting behind it, so it does nothing,
 * shows nothing and is never offered (not available).
 */
abstract class EmptySwitch extends BaseSwitch {
	@Override
	public final void onToggle(Context context) {
	}

	@Override
	public final void bindView(Context context, RemoteViews target, int cellId) {
	}

	@Override
	public final Drawable getIcon(Context context) {
		return null;
	}

	@Override
	public final String getTitle(Context context) {
		return "";
	}

	@Override
	public final boolean isAvailable() {
		return false;
	}
}
