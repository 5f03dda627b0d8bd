/*
 * Checked exception for data-handling failures that can carry a message, created only inside this
 * package, plus a helper that fetches the localized connection-error text.
 */
package telecom.mdesk.utils.http.data;

import android.content.Context;

import telecom.mdesk.StringResourceIds;

public final class DataException extends Exception {

	private DataException() {
	}

	public static String getConnectionErrorMessage(Context context) {
		return context.getString(StringResourceIds.connection_error);
	}
	
	/**
	 * Package-private, so only this package can create one.
	 */
	DataException(String message) {
		super(message);
	}
	
}
