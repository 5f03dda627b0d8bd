package telecom.mdesk.account;

/**
 * The phone's IMSI is not the carrier's, or the server rejected it: an IMSI login can never work.
 */
public class InvalidImsiException extends LoginFailedException {
	public InvalidImsiException(String message) {
		super(message);
	}
}
