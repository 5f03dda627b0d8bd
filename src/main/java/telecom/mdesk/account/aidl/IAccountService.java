package telecom.mdesk.account.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The account service's interface. The service runs in the app's own process, so it is a plain
 * local Binder interface (AccountServiceStub), not generated from an .aidl file.
 */
public interface IAccountService extends IInterface {
	void startLoginActivity() throws RemoteException;

	boolean isLoggedIn() throws RemoteException;

	void saveLoginResult(AccountCallback result) throws RemoteException;

	void openAccountCenter() throws RemoteException;

	String getLoginToken() throws RemoteException;

	String getMdn() throws RemoteException;

	String getUserName() throws RemoteException;

	long getLoginTime() throws RemoteException;

	long getUserId() throws RemoteException;

	String getImsi() throws RemoteException;

	String getIcc() throws RemoteException;

	String getICCID() throws RemoteException;

	String getLoginMethod() throws RemoteException;

	int getLoginType() throws RemoteException;

	int getLoginState() throws RemoteException;

	void logout() throws RemoteException;

	void forceLogout() throws RemoteException;

	void clearLoginToken() throws RemoteException;

	AccountCallback requestImsiLogin() throws RemoteException;

	/**
	 * The stored login, or an IMSI login made now; null when there is none.
	 */
	AccountCallback getAccount() throws RemoteException;
}
