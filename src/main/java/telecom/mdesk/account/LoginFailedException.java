package telecom.mdesk.account;

import android.os.RemoteException;

/**
 * A login attempt that failed and may be retried.
 */
public class LoginFailedException extends RemoteException {
	public LoginFailedException(String message) {
		super(message);
	}
}
