package telecom.mdesk.utils.http;

import android.content.Context;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import telecom.mdesk.StringResourceIds;
import telecom.mdesk.utils.AppException;

/**
 * Turns an exception into the text shown to the user.
 */
public class ExceptionMessages {

	public static String getErrorMessage(Context context, Exception e) {
		return getErrorMessage(context, e, context.getString(StringResourceIds.unknown_error));
	}

	public static String getErrorMessage(Context context, Exception e, String fallback) {
		if (e instanceof AppException) {
			return e.getMessage();
		}
		if (e instanceof ConnectTimeoutException) {
			return context.getString(StringResourceIds.connect_timeout);
		}
		if (e instanceof SocketTimeoutException) {
			return context.getString(StringResourceIds.socket_timeout);
		}
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return context.getString(StringResourceIds.error_cannot_connect_to_server);
		}
		if (e instanceof IOException) {
			return context.getString(StringResourceIds.connection_error);
		}
		return fallback;
	}
}
