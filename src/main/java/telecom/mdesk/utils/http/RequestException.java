package telecom.mdesk.utils.http;

import android.content.Context;

/**
 * A transfer failed while reading or writing its body.
 */
public class RequestException extends ApiErrorException {
	private static final long serialVersionUID = 1L;

	public RequestException(Context context, String message, Throwable cause) {
		super(context, message, cause);
	}
}
