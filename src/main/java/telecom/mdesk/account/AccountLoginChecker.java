/*
 * Gates a feature on login: returns true when the account service reports a login, otherwise
 * prompts with a toast, opens the login screen and returns false.
 */
package telecom.mdesk.account;

import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import telecom.mdesk.StringResourceIds;

public final class AccountLoginChecker {
    public static boolean requireLogin(Context context) {
        final AccountServiceClient client = AccountServiceClient.getInstance(context);
        try {
            if (client.isLoggedIn()) {
                return true;
            }
            else {
                Toast.makeText(context, StringResourceIds.confirm_account_login, Toast.LENGTH_LONG).show();
                client.startLogin();
                return false;
            }
        }
        catch (RemoteException e) {
        }
        // A RemoteException from either remote call ends here and counts as not logged in.
        return false;
    }
}
