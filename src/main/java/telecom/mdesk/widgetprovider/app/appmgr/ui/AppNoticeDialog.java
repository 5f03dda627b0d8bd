package telecom.mdesk.widgetprovider.app.appmgr.ui;

import android.content.Context;

/** A notice with a title, a message and one button, in a PopupWindow the caller shows. */
public class AppNoticeDialog extends ConfirmDialog {
	public final Context context;
	public final android.widget.Button confirmButton;

	public AppNoticeDialog(Context context) {
		super(context);
		this.context = context;
		confirmButton = rightButton;
	}
}
