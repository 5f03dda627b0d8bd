package telecom.mdesk.account;

/**
 * The name some callers use for AccountServiceException.
 */
public class AccountServiceDeadException extends AccountServiceException {
	public AccountServiceDeadException(AccountServiceClient client, String message) {
		super(client, message);
	}
}
