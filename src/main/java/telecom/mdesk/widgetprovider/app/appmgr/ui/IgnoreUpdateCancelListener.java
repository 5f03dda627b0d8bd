package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.view.View;

/** "Don't ignore" of the ignore-upgrade question: closes it. */
final class IgnoreUpdateCancelListener implements View.OnClickListener {
	final V2AppManagerActivity activity;
	final ConfirmDialog dialog;

	IgnoreUpdateCancelListener(V2AppManagerActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
