package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.view.View;

/** "Cancel" of the uninstall question: closes it and leaves the selection as it is. */
final class UninstallCancelListener implements View.OnClickListener {
	final V2AppManagerActivity activity;

	UninstallCancelListener(V2AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
	}
}
