package telecom.mdesk.utils.http;

import android.content.Context;

import telecom.mdesk.StringResourceIds;

/**
 * The server answered with an empty body.
 */
public class EmptyResponseException extends ApiErrorException {
	private static final long serialVersionUID = 1L;

	public EmptyResponseException(Context context) {
		super(context, context.getString(StringResourceIds.empty_response));
	}
}
