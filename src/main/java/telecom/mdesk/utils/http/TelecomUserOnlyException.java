package telecom.mdesk.utils.http;

import android.content.Context;

import telecom.mdesk.StringResourceIds;

/**
 * The server answered rcd 99: the service is for carrier users only and the account was logged out.
 */
public class TelecomUserOnlyException extends ApiErrorException {
	private static final long serialVersionUID = 1L;

	public TelecomUserOnlyException(Context context) {
		super(context, context.getString(StringResourceIds.error_telecom_user_only), Integer.valueOf(99));
	}
}
