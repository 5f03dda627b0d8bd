/*
 * An AppException whose default message is the localized unknown_error string; fetchItems declares
 * it as the failure of a page fetch.
 */
package telecom.mdesk.widget;

import android.content.Context;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.AppException;

public final class UnknownErrorException extends AppException {

	public UnknownErrorException(Context context, String detailMessage,
			Throwable throwable) {
		super(context, detailMessage, throwable);
	}

	@Override
	protected final String getDefaultMessage(Context context) {
		return context.getString(StringResourceIds.unknown_error);
	}

}
