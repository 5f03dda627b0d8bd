package telecom.mdesk.utils.http;

import android.content.Context;

import telecom.mdesk.utils.AppException;

/**
 * A failed server call: the message is user text; the code is the reply's rcd when the server
 * answered, and the response is kept when there was one.
 */
public class ApiErrorException extends AppException {
	private static final long serialVersionUID = 1L;
	private final Integer code;
	private final Response response;

	public ApiErrorException(Context context, String message) {
		this(context, null, message, null, null);
	}

	public ApiErrorException(Context context, String message, Throwable cause) {
		this(context, null, message, null, cause);
	}

	public ApiErrorException(Context context, String message, Integer code) {
		this(context, null, message, code, null);
	}

	public ApiErrorException(Context context, Response response, String message, Integer code) {
		this(context, response, message, code, null);
	}

	private ApiErrorException(Context context, Response response, String message, Integer code, Throwable cause) {
		super(context, message, cause);
		this.response = response;
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	public Integer getErrorCode() {
		return code;
	}

	public Response getResponse() {
		return response;
	}
}
