package telecom.mdesk.netfolder.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * What a picker page shows when it has nothing to list: the layout given, named by what is
 * missing (its content description).
 */
final class EmptyView extends FrameLayout {
	EmptyView(Context context, String what, int layout) {
		super(context);
		setContentDescription(what);
		LayoutInflater.from(context).inflate(layout, this, true);
	}
}
