/*
 * Plain holder of one row's views, tied to the DetailListAdapter passed in; nothing here sets the
 * view fields, which start null.
 */
package telecom.mdesk.appwidget.search;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SearchItemHolder {

	final DetailListAdapter parent;
	LinearLayout containerLayout;
	ImageView iconView;
	TextView titleText;
	TextView subtitleText;
	TextView descriptionText;
	TextView timeText;
	LinearLayout leftLayout;
	LinearLayout bottomLayout;
	LinearLayout rightLayout;
	LinearLayout innerLayout;
	ImageView arrowIcon;
	LinearLayout labelLayout;
	ImageView badgeIcon;
	LinearLayout extraLayout;
	LinearLayout topLayout;
	ImageView actionIcon;

	SearchItemHolder(DetailListAdapter parent) {
		this.parent = parent;
	}
}
