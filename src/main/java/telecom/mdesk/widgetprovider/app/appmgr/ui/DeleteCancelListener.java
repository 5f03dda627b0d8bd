package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.view.View;

/** "Cancel" of the delete question: closes it and leaves the selection as it is. */
final class DeleteCancelListener implements View.OnClickListener {
	final V2AppManagerActivity activity;

	DeleteCancelListener(V2AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
	}
}
