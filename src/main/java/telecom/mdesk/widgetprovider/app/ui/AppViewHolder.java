/*
 * Holds one row's child views so AppListAdapter.getView can rebind a recycled row without finding
 * them again.
 */
package telecom.mdesk.widgetprovider.app.ui;

import android.widget.Button;
import android.widget.TextView;

final class AppViewHolder {
	final AppListAdapter adapter;
	V2RemoteImageView icon;
	TextView appName;
	TextView info;
	Button button;
	TextView installed;

	AppViewHolder(AppListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
