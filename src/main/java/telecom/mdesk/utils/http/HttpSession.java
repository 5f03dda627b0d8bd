package telecom.mdesk.utils.http;

/**
 * The account the server session runs under.
 */
public class HttpSession {

	/**
	 * The signed-in user's id as text ("-1" when the account service gives none).
	 */
	public static String currentAccount() {
		return String.valueOf(ServerRequests.getUserId());
	}
}
