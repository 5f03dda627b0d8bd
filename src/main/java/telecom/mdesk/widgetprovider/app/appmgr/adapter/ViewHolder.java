package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import telecom.mdesk.widgetprovider.app.ui.V2RemoteImageView;

/** The views of a row of downloaded apps. */
final class ViewHolder {
	final DownloadedAppAdapter adapter;
	V2RemoteImageView icon;
	TextView name;
	TextView size;
	TextView state;
	CheckBox checkBox;
	Button actionButton;

	ViewHolder(DownloadedAppAdapter adapter) {
		this.adapter = adapter;
	}
}
