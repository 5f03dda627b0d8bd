/*
 * Shows a share dialog for the text in the key_url extra and finishes when it is dismissed.
 * ShareDialog.acquire in onCreate is paired with ShareDialog.release in onDestroy.
 */
package telecom.mdesk.lockscreen;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import telecom.mdesk.component.ThemedAlertDialogBuilder;
import telecom.mdesk.share.ShareDialog;

public class LockScreenShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareDialog.acquire(this);
		String url = getIntent().getStringExtra("key_url");
		// Without a key_url extra no dialog is shown.
		if (url != null) {
			ThemedAlertDialogBuilder builder = ThemedAlertDialogBuilder.forContext(this);
			ShareDialog shareDialog = new ShareDialog(this, builder);
			shareDialog.showText(url);
			shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareDialog.release();
	}
}
