/*
 * Shows a long binding-failure toast through the activity's base context; the binding activity
 * posts it to the main thread for any API error other than code 2.
 */
package telecom.mdesk.account;

import android.content.Context;
import android.widget.Toast;

import telecom.mdesk.StringResourceIds;

final class BindingFailedToastTask implements Runnable {
	final BindingPhoneNumberActivity activity;
	BindingFailedToastTask(BindingPhoneNumberActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		final Context baseContext = activity.getBaseContext();
		final int stringResId = StringResourceIds.personal_center_phone_number_binding_failure;
		Toast.makeText(baseContext, stringResId, Toast.LENGTH_LONG).show();
	}
}
