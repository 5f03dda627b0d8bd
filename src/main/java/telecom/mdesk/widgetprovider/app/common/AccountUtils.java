/*
 * Decides whether the user counts as logged out by asking the shared AccountServiceClient, built
 * from the application's static context, for its login state. Any failure along the way is logged
 * and the method answers true.
 */
package telecom.mdesk.widgetprovider.app.common;

import telecom.mdesk.account.AccountServiceClient;
import telecom.mdesk.account.AccountServiceException;
import telecom.mdesk.widgetprovider.app.BoutiqueApplication;

/**
 * 账号相关公共方法
 * 
 */
public class AccountUtils {

	private final static String TAG = AccountUtils.class.getSimpleName();

	public static boolean isLoggedOut() {
		boolean loggedOut = true;
		try {
			if (BoutiqueApplication.appContext != null
					&& AccountServiceClient.getInstance(
							BoutiqueApplication.appContext).isLoggedIn()) {

				AccountServiceClient accountClient = AccountServiceClient
						.getInstance(BoutiqueApplication.appContext);
				if (accountClient.service == null) {
					throw new AccountServiceException(accountClient,
							"account service dead");
				}
				int loginState = accountClient.service.getLoginState();
				// Only states 2 and 1 clear the logged-out default. A missing context, a client
				// that is not logged in, a null service, any other state, or any exception all
				// leave the result true.
				if (loginState == 2
						|| loginState == 1) {
					loggedOut = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(TAG, "AccountUtils.getLoginToken exception.");
		}
		return loggedOut;
	}

}
