/*
 * Shows a long toast saying the phone number is already bound elsewhere; the binding activity
 * posts it to the main thread for API error code 2.
 */
package telecom.mdesk.account;

import android.widget.Toast;

import telecom.mdesk.StringResourceIds;

final class AlreadyBoundToastTask implements Runnable {
	final BindingPhoneNumberActivity activity;
	AlreadyBoundToastTask(BindingPhoneNumberActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		Toast.makeText(activity.getBaseContext(), 
			StringResourceIds.personal_center_phone_number_already_bound_elsewhere,
			Toast.LENGTH_LONG)
			.show();
	}
}
