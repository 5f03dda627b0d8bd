/*
 * Contract for one toggle used by the switches widget and its settings grid. An item binds itself
 * into a RemoteViews cell, gives its icon and title, flips its state, and says whether it can be
 * used.
 */
package telecom.mdesk.appwidget.switches;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

public interface SwitchItem {
    public void bindView(Context context, RemoteViews target, int cellId);

    public Drawable getIcon(Context context);

    public String getTitle(Context context);

    public void onToggle(Context context);

    public boolean isAvailable();

    /**
     * Placeholder item: toggling and binding do nothing, it has no icon and an empty title, and it
     * always reports itself available.
     */
    static final SwitchItem NONE = new SwitchItem() {
	public void onToggle(Context context) {
	}

	public void bindView(Context context, RemoteViews target, int cellId) {
	}

	@Override
	public Drawable getIcon(Context context) {
	    return null;
	}

	@Override
	public String getTitle(Context context) {
	    return "";
	}

	@Override
	public boolean isAvailable() {
	    return true;
	}
    };
}
