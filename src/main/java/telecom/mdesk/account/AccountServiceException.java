package telecom.mdesk.account;

import android.os.RemoteException;

/**
 * Thrown by AccountServiceClient while the account service is not bound.
 */
public class AccountServiceException extends RemoteException {
	public AccountServiceException(AccountServiceClient client, String message) {
		super(message);
	}
}
