package telecom.mdesk.widgetprovider.app.appmgr.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a row of installed apps. */
final class InstalledAppViewHolder {
	final InstalledAppAdapter adapter;
	ImageView icon;
	TextView name;
	TextView state;
	TextView downloadState;
	CheckBox checkBox;
	Button actionButton;

	InstalledAppViewHolder(InstalledAppAdapter adapter) {
		this.adapter = adapter;
	}
}
