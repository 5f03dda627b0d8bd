/*
 * Wraps a failure cause, together with a context, in the app's AppException type for cloud
 * operations.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;

import telecom.mdesk.utils.AppException;

@SuppressWarnings("serial")
public final class CloudException extends AppException {

	public CloudException(Context context, Throwable cause) {
		super(context, cause);
	}

}
