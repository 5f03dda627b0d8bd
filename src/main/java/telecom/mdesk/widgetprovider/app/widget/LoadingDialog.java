package telecom.mdesk.widgetprovider.app.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** A "loading" box with a title, a message and a spinner, in the given theme. */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context, String title, String message, int theme) {
		super(context, theme);
		setTitle(title);
		setMessage(message);
		setIndeterminate(true);
	}
}
