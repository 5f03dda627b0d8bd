package telecom.mdesk.account;

/**
 * Sends the phone binding (number and SMS code) off the UI thread, then closes the progress
 * dialog (2 for QQ, 3 for Weibo).
 */
final class BindingSubmitTask implements Runnable {
	final BindingPhoneNumberActivity activity;
	final String phoneNumber;
	final String verificationCode;

	BindingSubmitTask(BindingPhoneNumberActivity activity, String phoneNumber, String verificationCode) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
	}

	@Override
	public final void run() {
		try {
			BindingPhoneNumberActivity.submitThirdPartyLogin(activity, activity.thirdPartyToken, activity.thirdPartyType,
					phoneNumber, verificationCode);
		} finally {
			BindingPhoneNumberActivity.dismissDialogSafely(activity, 2);
			BindingPhoneNumberActivity.dismissDialogSafely(activity, 3);
		}
	}
}
